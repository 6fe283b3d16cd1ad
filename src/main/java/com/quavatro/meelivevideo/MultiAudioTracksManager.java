/*
 * Mixes PCM from up to ten Pipe sources into one android.media.AudioTrack on a background thread.
 * addOneTrack gives each new Pipe a fixed-size slot in a shared byte array and starts the
 * "TrackMonitor" thread on first use; removeTrack re-points the remaining pipes. The thread paces
 * itself to the sample rate, reads one block from every pipe, has Pipe.mixPcmData mix the full
 * ones, then writes and reports the result. List and buffer access happens under notifyObj, which
 * the thread releases only while waiting, and the thread ends once no pipes remain.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MultiAudioTracksManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Pipe> pipeList;
    private Thread monitorThread;
    private byte[] voiceBuffer;
    /**
     * One byte per slot: 1 when that pipe filled its whole block this round, 0 otherwise, so the
     * mixer knows which slots hold data.
     */
    private byte[] voiceBufferFlag;
    /**
     * The arrays are sized from this in the constructor, so a change affects only managers built
     * afterwards.
     */
    public static int PLAYER_MAX_NUM = 10;
    private Object notifyObj;
    private ByteBuffer mByteBuffer ;
    private ByteBuffer mByteBufferFlag ;
    
    MultiAudioTracksManager() {
        pipeList = new ArrayList<Pipe>();
        monitorThread = null;
        notifyObj = new Object();
        voiceBuffer = new byte[Pipe.PIPE_SIZE * PLAYER_MAX_NUM];
        voiceBufferFlag = new byte[PLAYER_MAX_NUM];
        
        mByteBuffer = ByteBuffer.allocateDirect(Pipe.PIPE_SIZE * PLAYER_MAX_NUM);
        mByteBufferFlag = ByteBuffer.allocateDirect(PLAYER_MAX_NUM);
    }
    
    // streamType: AudioManager.STREAM_MUSIC(音乐回放), AudioManager.STREAM_VOICE_CALL(电话音) ...
    
    // mode: AudioTrack.MODE_STREAM(流模式), AudioTrack.MODE_STATIC(静态模式)
    
    
    public Pipe addOneTrack(int streamType, int sampleRateInHz, int channelConfig,
                            int audioFormat, int bufferSizeInBytes, int mode){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(streamType), Integer.valueOf(sampleRateInHz), Integer.valueOf(channelConfig), Integer.valueOf(audioFormat), Integer.valueOf(bufferSizeInBytes), Integer.valueOf(mode)}, this, changeQuickRedirect, false, 372, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Pipe.class);
        if (result.isSupported) {
            return (Pipe) result.result;
        }
        synchronized (notifyObj) {
            // The AudioTrack takes its settings from this first call only; later calls' format
            // arguments go unused while the thread runs. Since this block holds notifyObj, the new
            // thread cannot start mixing before the pipe below is added.
            if(monitorThread == null) {
                System.out.println("==================monitorThread start=====");
                MyRunnable monitorRunnable = new MyRunnable(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
                monitorThread = new Thread(monitorRunnable);
                monitorThread.setName("TrackMonitor");
                //开启线程
                monitorThread.start();
            }
            
            // An eleventh pipe gets null.
            if (pipeList.size() >= MultiAudioTracksManager.PLAYER_MAX_NUM) {
                SDKToolkit.INKELOGE("ljc", "numbers of pipeList equal PLAYER_MAX_NUM");
                return null;
            }
            byte[] buffer = voiceBuffer;
            // Slots are packed by list position: the pipe at index 2 starts at 2 * PIPE_SIZE.
            int offset = pipeList.size() * Pipe.PIPE_SIZE;
            Pipe pipe = new Pipe(buffer, offset);
            pipeList.add(pipe);
            
            return pipe;
        }
    }
    
    public void removeTrack(Pipe pipe) {
        if (PatchProxy.proxy(new Object[]{pipe}, this, changeQuickRedirect, false, 373, new Class[]{Pipe.class}, Void.class).isSupported) {
            return;
        }
        synchronized (notifyObj) {
            int pos = pipeList.indexOf(pipe);
            if (pos >= 0) {
                System.arraycopy(voiceBuffer, Pipe.PIPE_SIZE * (pos + 1),
                                 voiceBuffer, Pipe.PIPE_SIZE * pos, pipeList.size() - pos - 1);
                pipeList.remove(pipe);
                // Re-pointing every remaining pipe keeps slot i matched to list index i, the order
                // the mixer reads flags and slots in.
                for(int i = 0; i < pipeList.size(); i++) {
                    pipeList.get(i).setBuffer(voiceBuffer, Pipe.PIPE_SIZE * i);
                }
            }
        }
    }
    
    private class MyRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        int streamType;
        int sampleRateInHz;
        int channelConfig;
        int audioFormat;
        int bufferSizeInBytes;
        int mode;
        
        MyRunnable(int streamType, int sampleRateInHz, int channelConfig,
                   int audioFormat, int bufferSizeInBytes, int mode) {
            this.streamType = streamType;
            this.sampleRateInHz = sampleRateInHz;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
            this.bufferSizeInBytes = bufferSizeInBytes;
            this.mode = mode;
        }
        
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Void.class).isSupported) {
                return;
            }
            
            // Holding notifyObj for the whole loop blocks addOneTrack and removeTrack except
            // during the timed wait.
            synchronized (notifyObj) {
                int bufLen = 0;
                long startTime = 0;
                long currTime = 0;
                int index = 0;
                final android.media.AudioTrack audioTrack = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig,
                                                             audioFormat, bufferSizeInBytes, mode);
                
                try {
                    audioTrack.play();//开始播放
                } catch (Exception e) {
                    SDKToolkit.INKELOGE("ljc", "Exception e:" + e.toString());
                }
                
                bufLen = Pipe.PIPE_SIZE ;
                
                startTime = System.currentTimeMillis();
                index++;
                
                while(true){
                    currTime = System.currentTimeMillis() - startTime;
                    // Block index is due index * bufLen * 1000 / (rate * 4) ms after start,
                    // assuming 16-bit stereo: with a 4096-byte block at 44100 Hz, block 3 is due
                    // at 12,288,000 / 176,400 = 69 ms. Measuring from a fixed start keeps errors
                    // from accumulating, and the long cast keeps the product from overflowing.
                    long needWait = (long)bufLen * 1000 * (index)/ (sampleRateInHz * 2 * 2) - currTime;
                    // Waking 1 ms early leaves a margin; needWait must exceed 1 because wait(0)
                    // would block until notified.
                    if (needWait > 1) {
                        try {
                            notifyObj.wait(needWait - 1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            System.out.println("==========read a data===========3===============" + e);
                        }
                    }
                    
                    int num = pipeList.size();
                    // With no pipes left the loop ends and the thread tears down; a later
                    // addOneTrack starts a new one.
                    if (num <= 0 ) {
                        break;
                    }
                    boolean AllflagisDataEmpty = true;
                    for (int i = 0; i < num; ++i) {
                        // Only a read of exactly PIPE_SIZE counts as data; a partial block is
                        // flagged empty.
                        voiceBufferFlag[i] = (((Pipe)pipeList.get(i)).readData() == Pipe.PIPE_SIZE)? (byte)1 : (byte)0;
                        if (voiceBufferFlag[i] != 0) {
                            AllflagisDataEmpty = false;
                        }
                    }
                    // When no pipe filled a block nothing is written, but index still advances so
                    // the schedule keeps moving.
                    if(!AllflagisDataEmpty) {
                        mByteBuffer.rewind();
                        mByteBuffer.put(voiceBuffer);
                        
                        mByteBufferFlag.rewind();
                        mByteBufferFlag.put(voiceBufferFlag);
                        
                        // Slots and flags are copied into direct buffers for the mixer; the mixed
                        // block is read back from the start of mByteBuffer into the first slot of
                        // voiceBuffer before playback.
                        Pipe.mixPcmData(mByteBuffer, Pipe.PIPE_SIZE, pipeList.size(), mByteBufferFlag);
                        
                        mByteBuffer.flip();
                        mByteBuffer.get(voiceBuffer, 0, Pipe.PIPE_SIZE);
                        
                        audioTrack.write(voiceBuffer, 0, (int) Pipe.PIPE_SIZE);
                        
                        // 调用音频回调，注意 mByteBuffer 是 DirectByteBuffer 对象
                        AudioTrack.AudioPlayDataCallback(mByteBuffer, 0, (int) Pipe.PIPE_SIZE);
                    }
                    ++index;
                }
                
                try {
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Exception e) {
                    SDKToolkit.INKELOGE("ljc", "Exception e:" + e.toString());
                }
                
                // Cleared under the lock so the next addOneTrack sees no thread and starts a fresh
                // one.
                monitorThread = null;
            }
        }
    }
}
