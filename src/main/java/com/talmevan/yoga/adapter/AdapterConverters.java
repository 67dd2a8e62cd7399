/*
 * Maps a SessionSettings record onto the BlockInfo and PoseInfo view models. Fields are copied one
 * to one, except that the caller supplies the block's pose count and the pose's video duration is
 * parsed from text through parseIntSafely.
 */
package com.talmevan.yoga.adapter;

import com.talmevan.yoga.adapter.model.BlockInfo;
import com.talmevan.yoga.adapter.model.PoseInfo;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.SessionSettings;

public class AdapterConverters {

	/**
	 * Parses as a double and truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3. Null
	 * or non-numeric text is logged to analytics and yields 0.
	 */
	public static int parseIntSafely(String num) {
		int parsedDuration;
		try {
			parsedDuration = (int) Double.parseDouble(num);
		} catch (Exception e) {
			AnalyticsTracker.logExceptionDetail(e, "InvalidPartDuration", num);
			parsedDuration = 0;
		}
		return parsedDuration;
	}

	public static BlockInfo toBlockInfo(SessionSettings settings, int poseCount) {
		BlockInfo blockInfo = new BlockInfo();
		blockInfo.setBlockId(settings.getBlockId());
		blockInfo.setName(settings.getBlockName());
		blockInfo.setDuration(settings.getBlockDuration());
		blockInfo.setPoseCount(poseCount);
		return blockInfo;
	}

	public static PoseInfo toPoseInfo(SessionSettings settings) {
		PoseInfo poseInfo = new PoseInfo();
		poseInfo.setPoseId(settings.getPoseId());
		poseInfo.setName(settings.getPoseName());
		poseInfo.setDuration(parseIntSafely(settings.getVideoDuration()));
		poseInfo.setExtraDuration(settings.getPauseTime());
		poseInfo.setNote(settings.getPoseMapId());
		return poseInfo;
	}
}
