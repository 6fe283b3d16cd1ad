/*
 * Parses /proc/cpuinfo once into a lazily created singleton and exposes what it found: processor
 * name and family, a count of processor entries, architecture number, BogoMIPS text, hardware name
 * and a feature bitmask. The private constructor reads the file line by line, tries its regexes in
 * a fixed order and stops at the first that matches each line. setFamily and setFeatures turn the
 * matched text into fields. getInstance is synchronized, so the parse runs once and all callers
 * share the result. If the file cannot be read, the fields keep their defaults of 0 or null.
 */
package com.quavatro.meelivevideo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuInfo {

	/**
	 * Family codes for mCPUFamily. setFamily only ever assigns ARM, so a non-ARM processor line
	 * leaves the family at 0.
	 */
	public final static int ARM = 1;
	public final static int X86 = 2;
	
	private static final int ARM_V6 = 6;
	private static final int ARM_V7 = 7;
	private static final int ARM_V8 = 8;
	
	/**
	 * One bit per feature token, ORed into mFeatures. For example, "swp half thumb neon" gives
	 * 1|2|4|512 = 519.
	 */
	private static final int SWP = 1;
	private static final int HALF = 2;
	private static final int THUMB = 1 << 2;
	private static final int FASTMULT = 1 << 3;
	private static final int VFP = 1 << 4;
	private static final int EDSP = 1 << 5;
	private static final int VFPV3 = 1 << 6;
	private static final int VFPV3D16 = 1 << 7;
	private static final int VFPV3D32 = 1 << 8;
	private static final int NEON = 1 << 9;
	private static final int JAVA = 1 << 10;

	
	private static CpuInfo mInstance = null;
	/* processor */
	private String mProcessor = null;
	/**
	 * Counts lines matching the lower-case "processor" index pattern, so a listing with four such
	 * lines gives 4.
	 */
	private int mProcessorNumber = 0;
	private int mCPUFamily = 0;
	/* arch */
	private int mArch = 0;
	private int mFeatures = 0;
	private String mHardware = null;
	private String mBogoMIPS;
	@SuppressWarnings("unused")
	private boolean mFakeArmV7 = false;
	private String mProcessorShort = null;
	
	private CpuInfo() {
		File file = new File("/proc/cpuinfo");
		FileInputStream fis = null;
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		
		try {
			fis = new FileInputStream(file);
			inputReader = new InputStreamReader(fis);
			bufReader = new BufferedReader(inputReader);
			
			// Matching is case-sensitive: capital "Processor" is the name line, and lower-case
			// "processor" is the per-core index line. Because find() searches for a substring, the
			// name patterns are tried before the index pattern.
			Pattern cpuPrcessorPattern = Pattern.compile("Processor\\s*:\\s*(.*)");
			Pattern modelNamePattern = Pattern.compile("model name\\s*:\\s*(.*)");
			Pattern processorIndexPattern = Pattern.compile("processor\\s*:\\s*\\d*");
			Pattern BogoMIPSPattern = Pattern.compile("BogoMIPS\\s*:\\s*(.*)");
			Pattern FeaturesPattern = Pattern.compile("Features\\s*:\\s*(.*)");
			// The first pattern captures a single digit, so "CPU architecture: 7" gives 7. Text
			// such as "AArch64" fails it and falls to the second pattern, which maps only
			// "AArch64" (any case) to 8. Any other text leaves mArch unchanged.
			Pattern CPUArchitecturePattern = Pattern.compile("CPU architecture\\s*:\\s*(\\d)");
			Pattern CPUArchitecturePattern2 = Pattern.compile("CPU architecture\\s*:\\s*(.*)");
			Pattern HardwarePattern = Pattern.compile("Hardware\\s*:\\s*(.*)");
			
			String line = null;
			Matcher m = null;
			while((line = bufReader.readLine()) != null) {
				m = cpuPrcessorPattern.matcher(line);
				if (m.find()) {
					mProcessor = m.group(1);
					setFamily(mProcessor);
					continue;
				}
				
				m = modelNamePattern.matcher(line);
				if (m.find()) {
					mProcessor = m.group(1);
					setFamily(mProcessor);
					continue;
				}
				
				m = processorIndexPattern.matcher(line);
				if (m.find()) {
					mProcessorNumber++;
					continue;
				}
				
				m = BogoMIPSPattern.matcher(line);
				if (m.find()) {
					mBogoMIPS = m.group(1);
					continue;
				}
				
				m = FeaturesPattern.matcher(line);
				if (m.find()) {
					setFeatures(m.group(1));
					continue;
				}
				
				m = CPUArchitecturePattern.matcher(line);
				if (m.find()) {
					String value = m.group(1);
					try {
						mArch = Integer.valueOf(value);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				m = CPUArchitecturePattern2.matcher(line);
				if (m.find()) {
					String value = m.group(1);
					try {
						if (value.equalsIgnoreCase("AArch64")) {
							mArch = ARM_V8;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				m = HardwarePattern.matcher(line);
				if (m.find()) {
					mHardware = m.group(1);
					continue;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (bufReader != null) bufReader.close();
				if (inputReader != null) inputReader.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The first call builds the instance. synchronized stops two concurrent first callers from
	 * each parsing the file.
	 */
	static public synchronized CpuInfo getInstance() {
		if (mInstance == null) {
			mInstance = new CpuInfo();
		}
		
		return mInstance;
	}
	
	public int getFamily() {
		return mCPUFamily;
	}

	public int getProcessorNumber() {
		return mProcessorNumber;
	}

	public int getArch() {
		return mArch;
	}
	
	public String getBogoMIPS() {
		return mBogoMIPS;
	}
	
	public boolean isARMv6() {
		// Needs both the ARM family and an architecture of at least 6. isARMv8 checks only the
		// architecture, so an AArch64 device whose name line lacks "ARM" reports v8 but not v7.
		return mCPUFamily == ARM && mArch >= ARM_V6;
	}
	
	public boolean isARMv7() {
		return mCPUFamily == ARM && mArch >= ARM_V7;
	}
	
	public boolean isARMv8() {
		return mArch >= ARM_V8;
	}
	
	public boolean isSupportNEON() {
		return (mFeatures & NEON) == 0  ? false : true;
	}
	
	public boolean isSupportVFPV3() {
		return (mFeatures & VFPV3) == 0  ? false : true;
	}
	
	public String getHardware() {
		return mHardware;
	}
	
	/**
	 * Builds "<first word of processor>_<feature mask in decimal>_<hardware>", with null parts
	 * written as empty. For example, "ARMv7_519_" when no Hardware line was found.
	 */
	public String getInfomation() {
		StringBuffer buffer = new StringBuffer();
		return  buffer
				.append(notNullString(mProcessorShort))
				.append("_")
				.append(String.valueOf(mFeatures))
				.append("_")
				.append(notNullString(mHardware))
				.toString();
	}
	
	/**
	 * Keeps the text before the first space, or the whole value when there is no space or it
	 * starts with one. "ARMv7 Processor rev 3 (v7l)" gives "ARMv7" and, since it contains "ARM",
	 * sets family ARM.
	 */
	private void setFamily(String value) {
		if (value != null) {
			int index = value.indexOf(" ");
			if (index > 0) {
				mProcessorShort = value.substring(0, index);
			} else {
				mProcessorShort = value;
			}
		}
		
		if (value.contains("ARM")) {
			mCPUFamily = ARM;
			
		}
	}
	
	/**
	 * Tests are plain substring checks, so one token can set several bits. "vfpv3d16" sets VFP,
	 * VFPV3 and VFPV3D16, adding 16+64+128 = 208.
	 */
	private void setFeatures(String result) {
		if (result.contains("swp")) {
			mFeatures |= SWP;
		}
		if (result.contains("half")) {
			mFeatures |= HALF;
		}
		if (result.contains("thumb")) {
			mFeatures |= THUMB;
		}
		if (result.contains("fastmult")) {
			mFeatures |= FASTMULT;
		}
		if (result.contains("vfp")) {
			mFeatures |= VFP;
		}
		if (result.contains("edsp")) {
			mFeatures |= EDSP;
		}
		if (result.contains("vfpv3")) {
			mFeatures |= VFPV3;
		}
		if (result.contains("vfpv3d16")) {
			mFeatures |= VFPV3D16;
		}
		if (result.contains("vfpv3d32")) {
			mFeatures |= VFPV3D32;
		}
		if (result.contains("neon")) {
			mFeatures |= NEON;
		}
		if (result.contains("java")) {
			mFeatures |= JAVA;
		}
	}
	
	private String notNullString(String s) {
		return s == null ? "" : s;
	}
}
