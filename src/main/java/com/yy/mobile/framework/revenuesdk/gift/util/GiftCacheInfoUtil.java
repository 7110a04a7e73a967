/*
 * Stores one GiftCacheInfo per pair of usedChannel and liveCategoryId as a JSON text file under
 * the app's private files directory, and reads it back. Read and write are static synchronized, so
 * they lock on the class and never run at the same time within the process. Writing creates the
 * directory and file when needed; reading returns whatever GiftCacheInfo.parseFromJson makes of
 * the text.
 */
package com.yy.mobile.framework.revenuesdk.gift.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.gift.GiftCacheInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;

public class GiftCacheInfoUtil {

    public static final String TAG = "GiftCacheInfoUtil";

    /**
     * Public and not final, so changing it moves both the directory and every cache file path
     * built afterwards.
     */
    public static String FileDirPathName = "/revenue";

    public static String getDataFileDirPath(Context context) {
        File fileDir = context.getFilesDir();
        if (fileDir == null) {
            return "";
        }
        return fileDir.getAbsolutePath() + FileDirPathName;
    }

    public static String getDataFilePath(Context context, int usedChannel, int liveCategoryId) {
        File fileDir = context.getFilesDir();
        if (fileDir == null) {
            return "";
        }
        // Example: with usedChannel 3 and liveCategoryId 12 the path is
        // <filesDir>/revenue/giftCompress_3_12.txt. An empty string means no files directory was
        // available.
        return fileDir.getAbsolutePath() + FileDirPathName + "/giftCompress_" + usedChannel + "_" + liveCategoryId + ".txt";
    }

    /**
     * A null context gives an empty GiftCacheInfo, while an unavailable files directory gives
     * null, so callers must handle both.
     */
    @Nullable
    public synchronized static GiftCacheInfo readGiftCacheInfoData(Context context, int usedChannel, int liveCategoryId) {
        if (context == null) {
            RevenueLog.warn(TAG, "readGiftCacheInfoData: context == null!");
            return new GiftCacheInfo();
        }
        String dataFilePath = getDataFilePath(context, usedChannel, liveCategoryId);
        if (dataFilePath.equals("")) {
            return null;
        }

        File dataFile = new File(dataFilePath);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(dataFile));
            String line = "";
            // Lines are joined without separators, which keeps JSON text intact. A missing file or
            // read error is logged, and the text gathered so far, possibly empty, still goes to
            // parseFromJson.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            RevenueLog.error(TAG, "readGiftCacheInfoData: read data error.", e);
        }

        return GiftCacheInfo.parseFromJson(stringBuilder.toString());
    }

    public synchronized static boolean writeGiftCacheInfoData(Context context, @NonNull GiftCacheInfo giftCacheInfo) {
        if (context == null) {
            RevenueLog.warn(TAG, "writeGiftCacheInfoData: context == null!");
            return false;
        }

        // dir
        String fileDirPath = getDataFileDirPath(context);
        if (fileDirPath.equals("")) {
            return false;
        }
        File fileDir = new File(fileDirPath);
        boolean makeDirSuccess = false;
        if (!fileDir.exists()) {
            // mkdir creates only the last level and relies on the files directory already
            // existing. The flag stays false when the directory was already there, so a logged
            // false is not by itself an error.
            makeDirSuccess = fileDir.mkdir();
        }
        RevenueLog.info(TAG, "writeGiftCacheInfoData: makeDir result = "+makeDirSuccess);

        String dataFilePath = getDataFilePath(context, giftCacheInfo.usedChannel, giftCacheInfo.liveCategoryId);
        if (fileDirPath.equals("")) {
            return false;
        }
        File dataFile = new File(dataFilePath);
        boolean createFileSuccess = false;
        if (!dataFile.exists()) {
            try {
                createFileSuccess = dataFile.createNewFile();
                RevenueLog.info(TAG, "writeGiftCacheInfoData: createFile result = "+createFileSuccess);
            } catch (Exception e) {
                RevenueLog.error(TAG, "writeGiftCacheInfoData: create dataFile error.", e);
                return false;
            }
        }

        boolean writeResult = false;
        try {
            // Opening a PrintWriter on the file truncates it, so after the write the file holds
            // only the new JSON.
            PrintWriter dataFilePrintWriter = new PrintWriter(dataFile);
            dataFilePrintWriter.print("");
            dataFilePrintWriter.flush();
            dataFilePrintWriter.print(giftCacheInfo.toJsonStr());
            dataFilePrintWriter.flush();
            dataFilePrintWriter.close();

            writeResult = true;
        } catch (Exception e) {
            RevenueLog.error(TAG, "writeGiftCacheInfoData: write data error.", e);
        }

        return writeResult;
    }

}
