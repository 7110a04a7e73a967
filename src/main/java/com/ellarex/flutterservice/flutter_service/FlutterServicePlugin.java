package com.ellarex.flutterservice.flutter_service;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.gslbsdk.HttpDnsService;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.axis.ServiceLocator;
import app.service.event.ConnectStatusEvent;
import app.service.event.ServiceBroadcastEvent;
import app.service.event.ServiceUnicastEvent;
import app.sly.SlyBridgeFacade;

import lib.app.annotation.MessageHandler;
import app.core.service.model.BindResponse;
import app.core.service.model.DataMessageResult;
import app.core.service.model.GroupItem;
import app.service.ServiceRegistryHolder;
import app.empty.util.AppContext;

import tv.athena.service.api.IBindCallback;
import tv.athena.service.api.IDataCusRetryCallback;
import tv.athena.service.api.ISubscribeGroupTypeCallback;
import tv.athena.service.api.ISvcConfig;
import tv.athena.service.api.ISvcService;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.util.FP;

/**
 * Bridges the "flutter_service" method channel and the "flutter_service_event" stream to the
 * service SDK. Results go back through the method Result, and pushed events go through eventSink.
 */
public class FlutterServicePlugin implements FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler {

  /**
   * Set by onListen and cleared by onCancel. Every push checks it for null, so events that arrive
   * with no Dart listener are dropped.
   */
  public EventChannel.EventSink eventSink;

  public FlutterServicePlugin(){
    // Registers this instance so the @MessageHandler methods receive connect-status, unicast and
    // broadcast events.
    SlyBridgeFacade.Companion.registerObserver(this);
  }

  /**
   * The arguments are ignored; it replies with the current connection status value.
   */
  public void getStatus2(Map args, Result result){
    result.success(ServiceRegistryHolder.getConnectStatus().getStatus());
  }

  /**
   * appId is required and must arrive as an Integer, or the toString call below throws. The result
   * is sent as soon as bind is started, not when bind finishes.
   */
  public void initService(Object arguments, Result result){
    Map args=(Map)arguments;
    Integer appId = (Integer)args.get("appId");
    String compAppid = (String)args.get("compAppid");
    String version = (String)args.get("version");
    String region = (String)args.get("region");//地区码，比如CN是中国
    String appIdString=appId.toString();

    String accountId = (String)args.get("accountId");
    String testIP=(String)args.get("testIP");
    String testPort=(String)args.get("testPort");//测试ip和端口

    // Defaults the region to "CN" before both HttpDnsService and setAreaCode read it.
    if(region==null)region="CN";
    // With an accountId the DNS service is initialised with it; otherwise the existing service is
    // only fetched.
    if (accountId != null) {
      HttpDnsService.initService(AppContext.context, accountId, null, null, region);
    } else {
      HttpDnsService.getService();
    }

    ISvcConfig svcConfiguration = ServiceLocator.Companion.getService(ISvcService.class).config();
    if(!FP.isEmpty(testIP)){
      svcConfiguration.setServerIp(testIP);
    }
    // testPort must be a decimal string, or Integer.parseInt throws NumberFormatException.
    if(!FP.isEmpty(testPort)){
      svcConfiguration.setServerPort(Integer.parseInt(testPort));
    }
    Map<String,String> defaultHeadsMap = new HashMap<String,String>();
    if(!FP.isEmpty(compAppid)) {
      defaultHeadsMap.put("compAppid",compAppid);
    }
    if(!FP.isEmpty(version)){
      defaultHeadsMap.put("version",version);
    }
    // Default headers are only set when compAppid or version is non-empty.
    if(defaultHeadsMap.size()>0) {
      svcConfiguration.setDefaultHeaders(defaultHeadsMap);
    }
    // appId passes through a string to widen it, e.g. Integer 1001 becomes "1001" and then 1001L.
    // The chain ends with apply().
    svcConfiguration.setAppId(Long.parseLong(appIdString)).setAreaCode(region).apply();
     ServiceRegistryHolder.bind(new IBindCallback() {
       @Override
       public void onBindSuccess(@NonNull BindResponse bindResponse) {
        if(eventSink!=null);
      }

      @Override
      public void onBindFail(@NonNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
        if(eventSink!=null);
      }

       @Override
       public void onKickOut(long uid, int s2cCode, @NonNull String reason) {
        // A kick-out is pushed as "flutter_service_broad_kickoff" with uid, code and desc, but
        // only while a listener is attached.
        if(eventSink!=null){
          Map broadcastDataMap=new HashMap();
          broadcastDataMap.put("uid",uid);
          broadcastDataMap.put("code",s2cCode);
          broadcastDataMap.put("desc",reason);

          Map dataMap=new HashMap();
          dataMap.put("broadcastName", "flutter_service_broad_kickoff");
          dataMap.put("broadcastData",broadcastDataMap);
          eventSink.success(dataMap);
        }
       }
     });
    result.success(1);
  }

  /**
   * Only Integer and Long are converted, e.g. Integer 7 gives "7". Any other type gives null,
   * which makes a later Long.parseLong throw. A null argument throws NullPointerException.
   */
  public final String toStringValue(Object object){
    String value=null;
    if(object.getClass().equals(Integer.class)){
      value=((Integer) object).toString();
    }
    if(object.getClass().equals(Long.class)){
      value=((Long) object).toString();
    }
    return value;
  }

  /**
   * mTimeOuts must be present and numeric, or the unboxing throws. Both success and failure answer
   * with result.success, so the Dart side tells them apart by the map keys.
   */
  public void sendRequest(Map args,Result result){
    String mUri=(String)(args.get("mServerName"));
    String mFunc=(String)(args.get("mFunctionName"));
    String mProt=(String)(args.get("mProtoType"));
    String mTranceid=(String)(args.get("mTranceid"));
    // Missing client headers become an empty map, so a null is never passed on.
    Map mMapHeads=(Map)(args.get("mClientHeaders")==null?new HashMap():args.get("mClientHeaders"));
    byte[] mContent=(byte[])(args.get("mRequestData"));
    String mBusinessContext=(String)(args.get("mBusinessContext"));
    long mTimeout=((Number)(args.get("mTimeOuts"))).longValue();
    ArrayList mRetry=(ArrayList)(args.get("mRetry"));

    // An absent business context is sent as "", and an absent proto type as "protobuf".
    if(mBusinessContext==null)mBusinessContext="";
    if(mProt==null)mProt="protobuf";
    byte[] content=(byte[])mContent;
    long timeout=(long)mTimeout;
    String businessContext=mBusinessContext;
    String uri=mUri;
    String prototype=mProt;
    ServiceRegistryHolder.sendData(
            businessContext, uri, mFunc, content, prototype, !FP.isEmpty(mTranceid) ? mTranceid : "",
            mMapHeads, new IDataCusRetryCallback() {
              @NonNull
              @Override
              public Bundle getRetryStrategy() {
                Bundle bundle = new Bundle();
                // A supplied retry list goes under "retrystrategy" and the timeout is left out.
                // The timeout is sent only when no retry list is given.
                if(null!=mRetry){
                  bundle.putIntegerArrayList("retrystrategy",mRetry);
                }else{
                  bundle.putLong("timeout",timeout);
                }
                 return bundle;
              }

              @Override
              public void onMessageFail(@NonNull ServiceFailResult errorResult, @Nullable Exception exception) {
                Log.i("sendRequestWithParameters response","fail"+errorResult.getDescription());

                // Failure keys are error, sdkResCode, srvResCode and reqId.
                Map serviceFailResultMap=new HashMap();
                serviceFailResultMap.put("error",errorResult.getDescription());
                serviceFailResultMap.put("sdkResCode",errorResult.getSdkResult());
                serviceFailResultMap.put("srvResCode",errorResult.getSvrResult());
                serviceFailResultMap.put("reqId",errorResult.getResultExtra());
                result.success(serviceFailResultMap);
              }

              @Override
              public void onMessageSuccess(@NonNull DataMessageResult messageResult) {
                Log.i("sendRequestWithParameters response","success"+messageResult.getResMsg());

                // Success keys mirror the request names, plus response data, code, message,
                // headers and trace id.
                Map dataMessageResultMap=new HashMap();

                dataMessageResultMap.put("mServerName",messageResult.getServerName());
                dataMessageResultMap.put("mFunctionName",messageResult.getFunctionName());
                dataMessageResultMap.put("mResponseData",messageResult.getResponseData());
                dataMessageResultMap.put("mResCode",messageResult.getResCode());
                dataMessageResultMap.put("mServerHeaders",messageResult.getServerHeaders());
                dataMessageResultMap.put("mBusinessContext",messageResult.getBusinessContext());
                dataMessageResultMap.put("mResMsg",messageResult.getResMsg());
                dataMessageResultMap.put("mTraceId",messageResult.getTraceId());
                dataMessageResultMap.put("mProtoType",messageResult.getProtoType());
                result.success(dataMessageResultMap);
              }
            }
    );
  }

  public void subscribeBroadcast(Map args, Result result){
    Long aaa=new Long("1");
    // Each group entry must carry mGrpType and mGrpId as Integer or Long. The standard codec sends
    // small Dart ints as Integer and large ones as Long, so both are accepted by going through a
    // string.
    ArrayList arrayList=(ArrayList)(args.get("mUserGrps"));

    ArrayList<GroupItem> arrayList2=new ArrayList<GroupItem>();
    for(int i=0;i<arrayList.size();i++){
      Map item=(Map)arrayList.get(i);

      Object objectType=(Object)(item.get("mGrpType"));
      Object objectId=(Object)(item.get("mGrpId"));
      String strType=null,strId=null;
      if(objectType.getClass().equals(Integer.class)){
        strType=((Integer) objectType).toString();
      }
      if(objectType.getClass().equals(Long.class)){
        strType=((Long) objectType).toString();
      }
      if(objectId.getClass().equals(Integer.class)){
        strId=((Integer) objectId).toString();
      }
      if(objectId.getClass().equals(Long.class)){
        strId=((Long) objectId).toString();
      }
      Log.i("sub",objectType.getClass()+","+objectType.getClass().equals(Integer.class)+","+objectType.getClass().equals(Long.class));
      Log.i("sub",objectId.getClass()+","+objectId.getClass().equals(Integer.class)+","+objectId.getClass().equals(Long.class));
      //未增加type类型的判断，强制按long看待了
      long mGrpType=Long.parseLong(strType);
      Log.i("sub",strType+","+strId+"。");
      Log.i("sub",strType.getClass()+","+strId.getClass());
      long mGrpId=Long.parseLong(strId);
      GroupItem groupItem = new GroupItem(mGrpType, mGrpId);
      arrayList2.add(groupItem);
    }
    ISubscribeGroupTypeCallback callback=new ISubscribeGroupTypeCallback() {
      @Override
      public void onFail(@NonNull ServiceFailResult errorResult, @Nullable Exception exception) {
        Log.i("sub","onFail:"+errorResult.getDescription());
        Map serviceFailResultMap=new HashMap();
        serviceFailResultMap.put("reqId",errorResult.getResultExtra());
        serviceFailResultMap.put("error",errorResult.getDescription());
        // The codes are widened to long here; unsubscribeBroadcast puts them as returned.
        serviceFailResultMap.put("sdkResCode",(long) errorResult.getSdkCode());
        serviceFailResultMap.put("srvResCode",(long) errorResult.getSvrCode());

        result.success(serviceFailResultMap);
      }

      @Override
      public void onSuccess(@NonNull String s, int i) {
        Log.i("sub","onSuccess:"+i);
        Map serviceSuccResultMap=new HashMap();
        // On success reqId is always 0.
        serviceSuccResultMap.put("reqId",0);
        serviceSuccResultMap.put("mBusinessContext",s);
        serviceSuccResultMap.put("mResCode",new Integer(i));

        result.success(serviceSuccResultMap);
      }
    };
    // An empty group list is not sent: it fails at once, as a request that could not go out.
    if(arrayList2.isEmpty()){
      callback.onFail(new ServiceFailResult(-1,0,0,"no groups",0),null);
    }else{
      ServiceRegistryHolder.subscribeGroups(arrayList2,callback);
    }
  }

  public void unsubscribeBroadcast(Map args, Result result){
    ArrayList arrayList=(ArrayList)(args.get("mUserGrps"));

    ArrayList<GroupItem> arrayList2=new ArrayList<GroupItem>();
    for(int i=0;i<arrayList.size();i++){
      Map item=(Map)arrayList.get(i);
      Object objectType=(Object)(item.get("mGrpType"));
      Object objectId=(Object)(item.get("mGrpId"));
      // Uses the same Integer/Long-to-string conversion as subscribeBroadcast, through
      // toStringValue.
      String strType=toStringValue(objectType);
      String strId=toStringValue(objectId);
      //未增加type类型的判断，强制按long看待了
      GroupItem groupItem = new GroupItem(Long.parseLong(strType),Long.parseLong(strId));
      arrayList2.add(groupItem);
    }
    ISubscribeGroupTypeCallback callback=new ISubscribeGroupTypeCallback() {
      @Override
      public void onFail(@NonNull ServiceFailResult errorResult, @Nullable Exception exception) {
        Log.i("unsub","onFail:"+errorResult.getDescription());
        Map serviceFailResultMap=new HashMap();
        serviceFailResultMap.put("reqId",errorResult.getResultExtra());
        serviceFailResultMap.put("error",errorResult.getDescription());
        serviceFailResultMap.put("sdkResCode",errorResult.getSdkCode());
        serviceFailResultMap.put("srvResCode",errorResult.getSvrCode());
        result.success(serviceFailResultMap);
      }

      @Override
      public void onSuccess(@NonNull String s, int i) {
        Map serviceSuccResultMap=new HashMap();
        Log.i("unsub","onSuccess:"+i);
        serviceSuccResultMap.put("reqId",0);
        serviceSuccResultMap.put("mBusinessContext",s);
        serviceSuccResultMap.put("mResCode",i);

        result.success(serviceSuccResultMap);
      }
    };
    // An empty group list is not sent: it fails at once, as a request that could not go out.
    if(arrayList2.isEmpty()){
      callback.onFail(new ServiceFailResult(-1,0,0,"no groups",0),null);
    }else{
      ServiceRegistryHolder.unsubscribeGroups(arrayList2,callback);
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_service");
    channel.setMethodCallHandler(this);
    // AppContext is initialised here, before any method call, so initService can pass
    // AppContext.context to HttpDnsService.
    AppContext.init(flutterPluginBinding.getApplicationContext());

    // The channel names must match the Dart side exactly.
    EventChannel eventChannel=new EventChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_service_event");
    eventChannel.setStreamHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

  }

  @Override
  public void onCancel(Object arguments) {
    eventSink=null;
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    eventSink=events;
    Log.i("onSvcStateEvent","eventSink:"+eventSink);
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    Log.i("service:onMethodCall",call.method+",arguments:"+call.arguments);
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    }else if(call.method.equals("initServiceWithParameters")){
      initService(call.arguments,result);
    }else if(call.method.equals("sendRequestWithParameters")){
      // Every branch except getPlatformVersion casts the arguments to Map; a non-map argument
      // throws ClassCastException.
      sendRequest((Map)(call.arguments),result);
    }
    else if(call.method.equals("subscribeBroadcastWithParameters")){
      subscribeBroadcast((Map)(call.arguments),result);
    }
    else if(call.method.equals("unsubscribeBroadcastWithParameters")){
      unsubscribeBroadcast((Map)(call.arguments),result);
    }
    else if(call.method.equals("getStatus")){
      getStatus2((Map)(call.arguments),result);
    }
    else{
      // Unknown method names are reported as not implemented.
      result.notImplemented();
    }
  }

  @MessageHandler
  public void onServiceBroadcastEvent(ServiceBroadcastEvent event){
    Log.i("onServiceBroadcastEvent","event:"+event.getFuncName());
    if(eventSink!=null){

      Map eventDataMap=new HashMap();
      eventDataMap.put("uid",event.getUid());
      eventDataMap.put("groupType",event.getGroupType());
      eventDataMap.put("groupId",event.getGroupId());
      eventDataMap.put("server",event.getServerName());
      eventDataMap.put("function", event.getFuncName());
      eventDataMap.put("prototype","");
      eventDataMap.put("data",event.getMessage());

      Map dataMap=new HashMap();
      dataMap.put("broadcastName", "flutter_service_broad_pushdata");
      dataMap.put("broadcastData",eventDataMap);

      eventSink.success(dataMap);
    }
  }

  @MessageHandler
  public void onServiceUnicastEvent(ServiceUnicastEvent event){
    Log.i("onServiceUnicastEvent","event:"+event.getFuncName());
    if(eventSink!=null){

      Map eventDataMap=new HashMap();
      eventDataMap.put("uid",event.getUid());
      eventDataMap.put("server",event.getServerName());
      eventDataMap.put("function", event.getFuncName());
      eventDataMap.put("prototype","");
      eventDataMap.put("data",event.getMessage());

      Map dataMap=new HashMap();
      dataMap.put("broadcastName", "flutter_service_broad_pushdata");
      dataMap.put("broadcastData",eventDataMap);

      eventSink.success(dataMap);
    }
  }

  @MessageHandler
  public void onSvcStateEvent(ConnectStatusEvent event){
  Log.i("onSvcStateEvent","event:"+event.getStatus());
  if(eventSink!=null){
    Map dataMap=new HashMap();
    dataMap.put("broadcastName", "flutter_service_broad_status");
    // Sends the plain status value, the same value that getStatus returns.
    dataMap.put("broadcastData",event.getStatus().getStatus());
    eventSink.success(dataMap);
  }
 }


}
