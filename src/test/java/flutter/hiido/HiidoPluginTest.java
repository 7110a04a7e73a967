/*
 * Sends each flutterhiido method once, in a fixed order, and compares the lines these calls add to
 * the reports list with the expected text. This checks how each argument reaches the SDK call and
 * which uid updateUid left set.
 */
package flutter.hiido;

import static org.junit.Assert.assertEquals;

import com.quabelix.AppTest;
import com.yy.hiidostatis.api.HiidoSDK;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HiidoPluginTest extends AppTest {
    @Test
    public void eachCallReachesTheSdkWithDartsValuesAndTheUidThatUpdateUidSet() {
        List<String> reports = HiidoSDK.j().reports();
        // Lines already in the list are skipped, so only what these calls add is compared.
        int before = reports.size();
        // aboardCode 1 is expected back as abroad=true, and isConnectedToTest as test=true.
        call("flutterhiido", "initHiido", map("hiidoAppKey", "k", "appid", "a", "from", "f", "appVersion", "1",
                "isConnectedToTest", true, "testUrl", "http://t", "aboardCode", 1));
        // Runs after init, so the init line shows currentUid=0 and every later line currentUid=7.
        // The uid a call passes itself, such as 8, is reported apart from that.
        call("flutterhiido", "updateUid", map("uid", 7));
        call("flutterhiido", "reportLogin", map("uid", 8L));
        // The integer 3 in property is expected back as 3.0, so property values arrive as doubles.
        call("flutterhiido", "reportTimesEvent", map("uid", 8, "eid", "e", "label", "l", "property", map("n", 3)));
        call("flutterhiido", "reportStatisticContent", map("act", "x", "statisContent", map("s", "v")));
        call("flutterhiido", "reportStatisticContent", map("act", "x", "isTemporary", true, "statisContent", map("d", 0.5)));
        call("flutterhiido", "reportMetrics", map("scode", 1, "uri", "u", "consumption", 120, "ret", "0"));
        call("flutterhiido", "reportCount", map("scode", 1, "uri", "u", "countName", "c", "count", 2));
        // Adding times picks the count form that prints it; without times the line ends at count.
        call("flutterhiido", "reportCount", map("scode", 1, "uri", "u", "countName", "c", "count", 2, "times", 3));
        call("flutterhiido", "onResume", map("uid", 8));
        assertEquals(true, call("flutterhiido", "onPause", null).value());
        assertEquals(Arrays.asList(
                "init appKey=k appId=a from=f appVersion=1 abroad=true test=true testUrl=http://t currentUid=0",
                "login uid=8 currentUid=7",
                "event uid=8 eid=e label=l property={n=3.0} currentUid=7",
                "content act=x content={s=v} currentUid=7",
                "contentTemporary act=x content={d=0.5} currentUid=7",
                "returnCode scode=1 uri=u time=120 ret=0 moreInfo=null currentUid=7",
                "count scode=1 uri=u name=c count=2 currentUid=7",
                "count scode=1 uri=u name=c count=2 times=3 currentUid=7",
                "pageResume uid=8 page=page_id currentUid=7",
                "pagePause page=page_id option=REPORT_ON_FUTURE_RESUME currentUid=7"),
                reports.subList(before, reports.size()));
    }
}
