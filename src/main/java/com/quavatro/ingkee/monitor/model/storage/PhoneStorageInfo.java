/*
 * Holds the app's cache, data and code byte counts and the device storage sizes, each with a
 * description string, and renders them as a text report. The app byte counts are formatted by
 * Android's Formatter, using the Context from MonitorFactory's context provider. The device sizes
 * print as description plus a double in sizeType units.
 */
package com.quavatro.ingkee.monitor.model.storage;

import android.content.Context;

import com.quavatro.ingkee.monitor.MonitorFactory;
import com.quavatro.ingkee.monitor.memory.ByteFormatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 存储数据模型
 */
public class PhoneStorageInfo implements Serializable
{
	/**
	 * 单位类型
	 */
	public int sizeType;
	/**
	 * cache占用内存大小
	 */
	public long appCacheSize;
	public String appCacheSizeDes;
	/**
	 * data占用内存大小
	 */
	public long appDataSize;
	public String appDataSizeDes;
	/**
	 * code占用内存大小
	 */
	public long appCodeSize;
	public String appCodeSizeDes;
	/**
	 * 手机的总内存大小
	 */
	public double totalSize;
	/**
	 * The double size fields are shown in the unit named by sizeType in the report header.
	 */
	public String totalSizeDesc;
	/**
	 * 可用内存大小
	 */
	public double availableSize;
	public String availableSizeDesc;
	/**
	 * Cache目录所占内存空间大小
	 */
	public double cacheSize;
	public String cacheSizeDesc;
	/**
	 * 文件所占内存空间大小
	 */
	public double filesSize;
	public String filesSizeDesc;
	
	@Override
	public String toString()
	{
		Context context = MonitorFactory.getContextProvider().getContext();
		StringBuilder strbuilder = new StringBuilder();
		strbuilder.append("StorageInfo:\n");
		// formatFileSize picks its own unit for each value, regardless of sizeType.
		strbuilder.append("\tCacheSize:").append("\t").append(android.text.format.Formatter.formatFileSize(context, appCacheSize)).append("\n");
		strbuilder.append("\tDataSize:").append("\t").append(android.text.format.Formatter.formatFileSize(context, appDataSize)).append("\n");
		strbuilder.append("\tCodeSize:").append("\t").append(android.text.format.Formatter.formatFileSize(context, appCodeSize)).append("\n");

		strbuilder.append("\tItem\tDesc\tUnit(").append(ByteFormatter.unitSuffix(sizeType)).append(")").append("\n");
		try
		{
			// The pattern "#0.00" gives at least one integer digit and exactly two decimals. For
			// example, 0.5 becomes 0.50 and 1234.567 becomes 1234.57.
			DecimalFormat    df   = new DecimalFormat("#0.00");
			// new BigDecimal(double) throws NumberFormatException for NaN or infinity. The catch
			// then ends the report early, at the first such value.
			BigDecimal bgTotalSize = new BigDecimal(this.totalSize);
			BigDecimal bgAvailableSize = new BigDecimal(this.availableSize);
			BigDecimal bgCacheSize = new BigDecimal(this.cacheSize);
			BigDecimal bgFileSize = new BigDecimal(this.filesSize);
			
			// A null description prints as the text null.
			strbuilder.append("\tTotal Size:").append("\t").append(totalSizeDesc).append("\t").append(df.format(bgTotalSize)).append("\n");
			strbuilder.append("\tAvail Size:").append("\t").append(availableSizeDesc).append("\t").append(df.format(bgAvailableSize)).append("\n");
			strbuilder.append("\tCache Size:").append("\t").append(cacheSizeDesc).append("\t").append(df.format(bgCacheSize)).append("\n");
			strbuilder.append("\tFiles Size:").append("\t").append(filesSizeDesc).append("\t").append(df.format(bgFileSize)).append("\n");
		}
		catch (Exception ex)
		{
			// On failure, the lines already appended are still returned and only the remaining
			// rows are dropped.
			ex.printStackTrace();
		}
		
		return strbuilder.toString();
	}
}
