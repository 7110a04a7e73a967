/*
 * Reports every host in pendingHosts to NetDiagnoseManager in consecutive slices, each with the
 * same cached NetStatusInfo and the fixed string "-1".
 */
package net.taltaza;

import com.yy.gslbsdk.cache.DataCacheMgr;

import java.util.ArrayList;
import java.util.List;

import net.taltaza.diagnose.NetDiagnoseManager;
import net.taltaza.info.NetStatusInfo;

public class NetStatusReporter implements Runnable {
    public ArrayList<String> pendingHosts;

    @Override
    public void run() {
        NetStatusInfo statusInfo = DataCacheMgr.INSTANCE.getCachedNetStatusInfo();
        int maxChunk = 15;
        int nextIdx;
        // Reports the hosts in batches of at most 15.
        for (int chunkIdx = 0; chunkIdx < pendingHosts.size(); chunkIdx = nextIdx) {
            nextIdx = chunkIdx + maxChunk;
            // For 32 hosts the slices are 0–15, 15–30 and 30–32, and an empty list sends nothing;
            // pendingHosts must be set before run.
            int end = Math.min(nextIdx, pendingHosts.size());
            List<String> subList = pendingHosts.subList(chunkIdx, end);
            String[] reqList = subList.toArray(new String[subList.size()]);
            NetDiagnoseManager.getInstance().reportNetStatus(statusInfo, reqList, "-1");
        }
    }
}
