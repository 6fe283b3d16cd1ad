/*
 * Holds one memory snapshot of a page: device RAM, the app's PSS breakdown and Dalvik heap
 * figures, plus whether the app was in the background. toString turns it into a multi-line,
 * tab-separated report. Each size line is labelled with the unit name for sizeType, so the numbers
 * are read in that unit.
 */
package com.quavatro.ingkee.monitor.model.memory;

import com.quavatro.ingkee.monitor.memory.UnitUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 内存数据模型
 */
public class MemoryModel implements Serializable
{
	/**
	 * 当前页面
	 */
	public String page;
	/**
	 * 是否是后台
	 */
	public boolean isBackground;
	/**
	 * 单位类型
	 */
	public int sizeType;
	/**
	 * 当前手机总内存
	 */
	public long ramTotalMem;
	/**
	 * 当前手机可用内存
	 */
	public long ramAvailMem;
	/**
	 * 内存阀值
	 */
	public long ramLowMemThreshold;
	/**
	 * 是否内存不足
	 */
	public boolean ramIsLowMemory;
	/**
	 * 应用总共内存
	 */
	public int appTotalPss;
	/**
	 * 应用DVM内存
	 */
	public int appDalvikPss;
	/**
	 * 应用Native内存
	 */
	public int appNativePss;
	/**
	 * 应用其他内存
	 */
	public int appOtherPss;
	/**
	 * dalvik最大内存
	 */
	public long dalvikMaxMem;
	/**
	 * dalvik可用内存
	 */
	public long dalvikAvailMem;
	/**
	 * dalvik当前使用内存
	 */
	public long dalvikAllocatedMem;
	
	/**
	 * 内存信息记录时间: 1970年以来的毫秒数
	 */
	public long recordTime;
	
    @Override
    public String toString()
    {
    	// If sizeType is not a valid unit, only this fixed message comes back and none of the
    	// fields are printed.
    	if(!UnitUtil.isValidUnit(sizeType))
    	{
    		return "size type is invalid!";
    	}
    	// recordTime is milliseconds since 1970; SimpleDateFormat renders it in the device's
    	// default time zone.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    	String time = dateFormat.format(new Date(recordTime));
        StringBuilder sb = new StringBuilder();
        // The header line is page|time|isBackground; a null page prints as the text null.
        sb.append("MemoryInfo(" + page + "|" + time + "|" + isBackground + "):\n");
        sb.append("\tRamTotalMem\t" + ramTotalMem + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tRamAvailMem\t" + ramAvailMem + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tRamLowMemThreshold\t" + ramLowMemThreshold + "\t" + UnitUtil.unitName(sizeType) + "\n");
        // This flag has no unit, unlike every other line in the report.
        sb.append("\tRamIsLowMemory\t" + ramIsLowMemory + "\n");

        // The PSS fields are ints, while the RAM and Dalvik figures are longs.
        sb.append("\tAppTotalPss\t" + appTotalPss + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tAppDalvikPss\t" + appDalvikPss + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tAppNativePss\t" + appNativePss + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tAppOtherPss\t" + appOtherPss + "\t" + UnitUtil.unitName(sizeType) + "\n");

        sb.append("\tDalvikMaxMem\t" + dalvikMaxMem + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tDalvikAvailMem\t" + dalvikAvailMem + "\t" + UnitUtil.unitName(sizeType) + "\n");
        sb.append("\tDalvikAllocatedMem\t" + dalvikAllocatedMem + "\t" + UnitUtil.unitName(sizeType) + "\n");

        return sb.toString();
    }
}
