/*
 * Keeps a process-wide, insertion-ordered registry of login channels and routes requests to them
 * by position or by type. register skips null and any channel already equal to one in the list.
 * initAll then calls init on each channel. send and sendToChannel hand a request to one channel
 * and return its request id. Channels must be registered first, because initAll and sendToChannel
 * throw IllegalArgumentException while the list is empty. The list is static, shared by all
 * instances, while getInstance lazily creates one instance with double-checked locking.
 */
package app.login.channel;

import app.login.channel.request.ChannelRequest;

import com.yy.platform.base.Callback;
import com.yy.platform.base.ChannelType;
import com.yy.platform.base.IYYLoginLiteChannel;

import java.util.LinkedList;
import java.util.List;

/** 管理channel */
public class LoginChannelManager {

	 public static List<IYYLoginLiteChannel> channels = new LinkedList<>();
	
    /**
     * 注册一个新的链接通道
     */
    public static void register(IYYLoginLiteChannel channel) {
		if (channel == null) {
			return;
		}
		if (channels.contains(channel)) {
			return;
		}
		channels.add(channel);
	}

    /***************************** 以下为单例代码 *******************************/
    public volatile static LoginChannelManager instance = null;
	public static LoginChannelManager getInstance() {
		if(instance == null) {
			synchronized (LoginChannelManager.class) {
				if(instance == null) {
					instance = new LoginChannelManager();
				}
			}
		}
		return instance;
	}
	/***************************** 以上为单例代码 *******************************/

	/**
	 * 根据channel的index 找到对应channel
	 *
	 * @param index index
	 * @return LoginLiteChannel
	 */
	public IYYLoginLiteChannel getChannel(int index) {
		// Only the upper bound is checked; a negative index reaches LinkedList.get, which throws
		// IndexOutOfBoundsException.
		if (index >= channels.size()) {
			return null;
		}
		return channels.get(index);
	}

	/**找到业务侧注册的相应通道*/
	public IYYLoginLiteChannel findChannel(ChannelType channelType) {
		if (channelType == null) {
			return null;
		}
		for (IYYLoginLiteChannel channel : channels) {
			if (channel.getChannelType() == channelType) {
				return channel;
			}
		}
		return null;
	}

	public void initAll() {
		if (channels.isEmpty()) {
			throw new IllegalArgumentException("lack of IYYLoginLiteChannel");
		}
		for (IYYLoginLiteChannel channel : channels) {
			channel.init();
		}

	}

	/**
	 *
	 * @param channelIndex channel index
	 * @param channelRequest ChannelRequest
	 * @param callback Callback
	 * @return requestId
	 */
	public int sendToChannel(int channelIndex,
                             ChannelRequest channelRequest,
                             Callback callback) {
		if (channels.isEmpty()) {
			throw new IllegalArgumentException("lack of IYYLoginLiteChannel,please init one");
		}

		IYYLoginLiteChannel channel = getChannel(channelIndex);
		// A missing channel, callback or request gives -1 instead of an exception; for example,
		// index 3 with two channels registered returns -1.
		if (channel == null || callback == null || channelRequest == null) {
			return -1;
		}
		return channel.send(channelRequest, callback);
	}

    /**
     * 发送消息，使用配置的第一个channel链接
     */
    public int send(ChannelRequest channelRequest, Callback callback) {
		return sendToChannel(0, channelRequest, callback);
	}
}
