package com.quavatro.ingkee.monitor.model.storage;

import com.quavatro.ingkee.monitor.memory.ByteFormatter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Combines the phone-level summary with the per-directory entries.
 */
public class StorageModel implements Serializable
{
	public PhoneStorageInfo phoneStorageInfo;
	public ArrayList<AppStorageInfo> appStorageInfos;
	
	@Override
	public String toString()
	{
		StringBuilder strbud = new StringBuilder();
		// phoneStorageInfo is dereferenced unconditionally here and below, so it must be set
		// before toString is called.
		strbud.append(phoneStorageInfo.toString());
		double totalSize = 0;
		if(appStorageInfos != null)
		{
			for (AppStorageInfo dsize : appStorageInfos)
			{
				// Every dirOrFileSize is summed as if it were in phoneStorageInfo.sizeType. The
				// sum is kept as a double so the fraction of each entry is retained.
				totalSize += dsize.dirOrFileSize;
			}
			// Converted back to bytes so formatBytes can choose a readable unit.
			long totalB = Math.round(totalSize * ByteFormatter.toBytes(1, phoneStorageInfo.sizeType));

			strbud.append("User Total: ").append(ByteFormatter.formatBytes(totalB)).append("\n");
		}

		if(appStorageInfos != null)
		{
			strbud.append("Storage Detail (Unit is " + ByteFormatter.unitSuffix(phoneStorageInfo.sizeType) + ")" + "\n");
			strbud.append("\tDirName\tDirSize\tDesc" + "\n");
			for (AppStorageInfo adir : appStorageInfos)
			{
				strbud.append(adir.toString());
			}
		}

		return strbud.toString();
	}
}
