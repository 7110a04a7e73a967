// Stand-in for the Facebook SDK's reader of its login screen's result (obfuscated b.g.a0.a_2): the
// outcome and token the screen put in the result's extras, or null when it put none.
package b.g.a0;

import android.content.Intent;

import tv.athena.thirdparty.impl.facebook.FacebookResult;

public final class a_2 {
    private a_2() {
    }

    public static FacebookResult a(Intent data) {
        if (data.getExtras() == null) {
            return null;
        }
        String token = data.getStringExtra("access_token");
        return new FacebookResult(token != null ? FacebookResult.Code.SUCCESS : FacebookResult.Code.ERROR, token);
    }
}
