/*
 * Records one login attempt: its start and end times, success flag, failure message, code and
 * channel type. createSuccess sets the type, the times and the success flag, so message stays null
 * and code stays 0. toString reports the success flag under the label isSuccess.
 */
package app.login.channel;

import com.yy.platform.base.ChannelType;

public class LoginStatus {

    public long startTime;
    public long endTime;
    public boolean success; //是否成功
    public String message; //失败原因
    public int code;
    public ChannelType channelType;

    @Override
    public String toString() {
        return "YYLoginStatus{" + "startTime=" + startTime + ", endTime="
                + endTime + ", isSuccess=" + success + ", message='" + message
                + '\'' + ", code=" + code + ", channel=" + channelType + '}';
    }

    public static LoginStatus createSuccess(ChannelType channelType,
                                            long start,
                                            long end) {
        LoginStatus loginStatus = new LoginStatus();
        loginStatus.channelType = channelType;
        loginStatus.success = true;
        loginStatus.startTime = start;
        loginStatus.endTime = end;
        return loginStatus;
    }
}
