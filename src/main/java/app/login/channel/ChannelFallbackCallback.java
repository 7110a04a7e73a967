/*
 * Callback that walks a list of login channels in order. On failure it adds the returned statuses
 * to its own list. If the first channel says the error code calls for switching, it drops that
 * channel and resends the same request to the next one, with itself as the callback. It hands the
 * failure to next once no channel remains or the channel declines to switch. Statuses from every
 * attempt build up in one list that is given to next.
 */
package app.login.channel;

import app.login.channel.error.ChannelError;
import app.login.channel.error.ChannelErrorDetail;
import app.login.channel.request.ChannelRequest;

import com.yy.platform.base.Callback;
import com.yy.platform.base.ChannelType;
import com.yy.platform.base.IYYLoginLiteChannel;

import java.util.List;

/**
 * 自动降级channel的Callback
 */
public class ChannelFallbackCallback implements Callback {

    public List<LoginStatus> statuses;
    public ChannelRequest request;
    public List<IYYLoginLiteChannel> channels;
    public Callback next;

    @Override
    public void onSuccess(LoginResponse response, List<LoginStatus> statuses) {
        this.statuses.addAll(statuses); // 将本次返回的状态列表累加到已有列表中
        if (next != null) {
            next.onSuccess(response, this.statuses);
        }
    }

    @Override
    public void onFail(ChannelType type,
                       ChannelErrorDetail errorDetail,
                       ChannelError error,
                       List<LoginStatus> statuses) {

        this.statuses.addAll(statuses); // 将本次返回的状态列表累加到已有列表中

        int errorCode;
        // Failures of the SERVICE type are judged by the code in errorDetail; failures of every
        // other type are judged by the code in error.
        if (type == ChannelType.SERVICE) {
            errorCode = errorDetail.code;
        } else {
            errorCode = error.code;
        }
        IYYLoginLiteChannel current = channels.get(0);
        if (current.isChangeChannel(errorCode)) { // 如果这个channel需要框架切换channel
            // This removes from the list object passed in, so the caller's list shrinks by one
            // with each switch.
            channels.remove(0);
            if (channels.size() == 0) { // 后面没有可切换的链接通道，终止后续尝试调用，直接返回错误
                next.onFail(current.getChannelType(), errorDetail, error,
                    this.statuses);
            } else { // 后面还有可切换的通道，重复调用
                channels.get(0).send(request, this);
            }
        } else {
            next.onFail(current.getChannelType(), errorDetail, error, this.statuses);
        }
    }
}
