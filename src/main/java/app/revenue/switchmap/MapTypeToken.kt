/*
 * Supplies the generic map type that Gson needs to parse the payment "expand" JSON.
 */
package app.revenue.switchmap

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<HashMap<String, Any>>()
