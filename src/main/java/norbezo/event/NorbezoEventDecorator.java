/*
 * Builds analytics event beans stamped with config and device data, turns them into protobuf
 * BehaviorEvent messages for a send batch, and converts them to and from a JSON form kept for
 * storage. The shared static config starts as a default and is replaced by setConfig during SDK
 * init. Building beans, events and login data calls NorbezoSdk.getInstance().getContext(), which
 * throws until init has stored a context. The two protobuf builders catch that exception and
 * return null.
 */
package norbezo.event;

import com.rosetta.norbezo.bean.RAEventBean;
import com.rosetta.norbezo.bean.RAEventDbBean;
import com.rosetta.norbezo.pb.UserBehaviorC2S;

import norbezo.util.DeviceInfoUtil;
import norbezo.util.JsonUtil;
import norbezo.util.log.Logger;
import norbezo.util.device.DeviceIdUtil;
import norbezo.NorbezoSdk;
import norbezo.config.NorbezoInitConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NorbezoEventDecorator {
	/**
	 * Starts as a default object, so reads before init find a config rather than null.
	 */
	public static NorbezoInitConfig config = new NorbezoInitConfig();
	
	/**
	 * Fills only the fields common to all events; the caller-specific fields are added by the
	 * four-argument overload.
	 */
	public static RAEventBean createEventBean() {
		RAEventBean bean = new RAEventBean();
		bean.setAppid(config.getAppId());
		bean.setAppkey(config.getAppKey());
		bean.setHdid(config.getHdId());
		bean.setRid(DeviceIdUtil.getRid(NorbezoSdk.getInstance().getContext()));
		bean.setIp(DeviceInfoUtil.getIp());
		bean.setWifiName(DeviceInfoUtil.getWifiName(NorbezoSdk.getInstance().getContext()));
		bean.setNetType(DeviceInfoUtil.getNetType(NorbezoSdk.getInstance().getContext()));
		bean.setTimezone(DeviceInfoUtil.getTimezone());
		bean.setCountry(DeviceInfoUtil.getCountry());
		return bean;
	}
	
	/**
	 * Returns null when any step throws, such as a generated protobuf setter given a null string.
	 * appid, appkey, hdid and rid come from the current config and device at conversion time, not
	 * from the bean.
	 */
	public static UserBehaviorC2S.BehaviorEvent toBehaviorEvent(RAEventBean bean, long hdSendTime) {
		UserBehaviorC2S.BehaviorEvent event = null;
		try {			
			UserBehaviorC2S.BehaviorEvent.Builder builder = UserBehaviorC2S.BehaviorEvent.newBuilder();
			//设备的appid
			builder.setAppid(config.getAppId());
			//设备的appkey
			builder.setAppkey(config.getAppKey());
			//设备号
			builder.setHdid(config.getHdId());
			//地区
			builder.setCountry(bean.getCountry());
			//事件id
			builder.setEventid(bean.getEventId());
			//事件子id
			builder.setEventSubid(bean.getEventSubId());
			//客户端生成事件的时间戳，单位ms
			builder.setEventTime(bean.getEventTime());
			//事件唯一id
			builder.setGuid(bean.getGuid());
			//发送事件的时间戳，单位ms
			builder.setHdSendTime(hdSendTime);
			//ip
			builder.setIp(bean.getIp());
			//更多信息
			builder.setMoreInfo(bean.getMoreinfo());
			//设备网络类型.
			builder.setNetType(bean.getNetType());
			//时间区域
			builder.setTimezone(bean.getTimezone());
			//wifi的名称
			builder.setWifiName(bean.getWifiName());
			//用户id
			builder.setUid(bean.getUid());
			//设备id
			builder.setRid(DeviceIdUtil.getRid(NorbezoSdk.getInstance().getContext()));
			//sdk版本号
			builder.setSdkVersion("1.0.3");
			Map<String,String> properties = bean.getProperty();
			if (properties != null && !properties.isEmpty()) {
				Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					Object obj = entry.getValue();
					// Each value is turned into text with +"", so an Integer 5 becomes "5" and a
					// null value becomes "null".
					builder.putProperty(key, obj+"");
				}
			}
			event = builder.build();
			
		} catch (Exception e) {
			Logger.error("RAEventDecorator", "[generateEventData] e :" + e);
		}

		return event;
	}
	
	public static RAEventBean createEventBean(long uid, String eventId, String eventSubId, Map properties) {
		// One timestamp feeds both eventTime and the guid, so they always agree. For example,
		// login, ok and 1000 give the guid login_ok_1000, and two such events in the same
		// millisecond share it.
		long eventTime = currentTime();
		RAEventBean eventBean = createEventBean();
		eventBean.setUid(uid);
		//事件id
		eventBean.setEventId(eventId);
		//事件子id
		eventBean.setEventSubId(eventSubId);
		//custom properties
		eventBean.setProperty(properties);
		//客户端当前时间戳, 单位ms
		eventBean.setEventTime(eventTime);
		//事件唯一id
		eventBean.setGuid(buildGuid(eventId, eventSubId, eventTime));
		return eventBean;
	}
	
	/**
	 * All events in one call share a single hdSendTime. A null or empty list yields an empty list,
	 * and a bean whose conversion fails adds a null, so the output size matches the input size.
	 */
	public synchronized static List<UserBehaviorC2S.BehaviorEvent> toBehaviorEvents(List<RAEventBean> list) {
		List<UserBehaviorC2S.BehaviorEvent> events = new ArrayList<UserBehaviorC2S.BehaviorEvent>();
		if (list != null && list.size() > 0) {
			long hdSendTime = currentTime();
			for (RAEventBean bean : list) {
				events.add(toBehaviorEvent(bean, hdSendTime));
			}
		}
		return events;
	}
	
	public synchronized static String buildGuid(String eventId, String eventSubId, long currentTime) {
		return eventId + "_" + eventSubId + "_" + currentTime;
	}
	
	/**
	 * Returns null if any step throws; otherwise it logs the finished message at debug level.
	 */
	public synchronized static UserBehaviorC2S.BehaviorLoginData createLoginData() {
		UserBehaviorC2S.BehaviorLoginData data = null;
		try {
			UserBehaviorC2S.BehaviorLoginData.Builder builder = UserBehaviorC2S.BehaviorLoginData.newBuilder();
			builder.setAppid(config.getAppId());
			builder.setAppkey(config.getAppKey());
			builder.setAppVersion(config.getAppVersion());
			String from = config.getFrom();

			builder.setFrom(from);
			builder.setHdid(config.getHdId());
			builder.setHdManufacturer(DeviceInfoUtil.getHdManufacturer());
			builder.setHdModel(DeviceInfoUtil.getHdModel());
			builder.setMbl(DeviceInfoUtil.getMbl());
			builder.setMbos(DeviceInfoUtil.getMbos());
			builder.setRid(DeviceIdUtil.getRid(NorbezoSdk.getInstance().getContext()));
			builder.setSys("2");
			builder.setSdkVersion("1.0.3");
			builder.setCpuModel(DeviceInfoUtil.getCpuModel());
			builder.setBuildCode(DeviceInfoUtil.getBuildCode(NorbezoSdk.getInstance().getContext())+"");

			data = builder.build();
			Logger.debug("RAEventDecorator", "[generateLoginData] loginData :" + data.toString());
		} catch (Exception e) {
			Logger.error("RAEventDecorator", "[generateLoginData] e :" + e);
		}

		return data;
	}
	
	/**
	 * Wall-clock milliseconds, used for both event time and send time.
	 */
	public synchronized static long currentTime() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Inverse of the JSON written by toDbBean.
	 */
	public static RAEventBean fromJson(String json) {
		return JsonUtil.fromJson(json, RAEventBean.class);
	}
	
	/**
	 * Keeps eventTime beside the JSON copy of the whole bean.
	 */
	public static RAEventDbBean toDbBean(RAEventBean bean) {
		RAEventDbBean dbBean = new RAEventDbBean();
		dbBean.eventTime = bean.getEventTime();
		dbBean.eventContent = JsonUtil.toJson(bean);
		return dbBean;
	}

	/**
	 * Replaces the config for every later event. NorbezoSdk.init never passes null here.
	 */
	public synchronized static void setConfig(NorbezoInitConfig initConfig) {
		config = initConfig;
	}
}
