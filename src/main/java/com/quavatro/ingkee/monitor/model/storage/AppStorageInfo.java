/*
 * Describes one stored directory or file, with its size and a map of file names to byte counts.
 * toString prints only the map entries, not dirOrFileName or dirOrFileSize.
 */
package com.quavatro.ingkee.monitor.model.storage;

import com.quavatro.ingkee.monitor.memory.ByteFormatter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * APP的存储的文件的信息
 */
public class AppStorageInfo implements Serializable
{
	/**
	 * 文件/文件夹名
	 */
	public String dirOrFileName;
	/**
	 * 文件夹大小
	 */
	public double dirOrFileSize;
	/**
	 * 文件夹中的文件大小信息
	 */
	public HashMap<String, Long> fileList;
	/**
	 * 文件夹大小单位
	 */
	public int sizeType;

	@Override
	public String toString()
	{
		StringBuilder strbud = new StringBuilder();

		// A null fileList gives an empty string.
		if(fileList != null)
		{
			// HashMap order is not defined, so the printed line order can change between runs.
			for (String fname : fileList.keySet())
			{
				Long fsize = fileList.get(fname);
				// Each size is printed twice: converted to the sizeType unit, then in a
				// human-readable form.
				double size = ByteFormatter.convertToUnit(fsize, sizeType);
				String fhsize = ByteFormatter.formatBytes(fsize);

				strbud.append("\t");
				strbud.append(fname).append("\t");
				strbud.append(size).append("\t");
				strbud.append(fhsize);
				strbud.append("\n");
			}
		}

		return strbud.toString();
	}

}
