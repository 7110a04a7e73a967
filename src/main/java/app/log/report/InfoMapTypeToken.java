package app.log.report;

import com.google.gson.reflect.TypeToken;
import com.yy.mobile.perf.loggable.model.CommonLogData;

/**
 * 问题：怎样获取InfoMap<String, String>的Type，并用于Gson解析？
 *
 * 对于JavaBean而言，直接通过 CommonLogData.InfoMap<String,
 * String>.class就可以得到Type, 但是对于泛型而言， <String, String>类型擦除后的Type是同一个。
 *
 * CommonLogData.InfoMap<String,String>.class ==
 * CommonLogData.InfoMap<Integer,Integer>.class ==
 * CommonLogData.InfoMap<String,Integer>.class
 *
 * 解决方法：创建一个InfoMapTypeToken继承TypeToken<CommonLogData.InfoMap<String,
 * String>>,然后用 InfoMapTypeToken.getType()来获取Type
 */
public class InfoMapTypeToken extends TypeToken<CommonLogData.InfoMap<String, String>> {
}
