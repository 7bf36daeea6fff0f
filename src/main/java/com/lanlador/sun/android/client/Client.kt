/*
 * Builds one shared OkHttp client with 30-second connect, read and write timeouts and full body
 * logging, and creates ApiService implementations on top of it. Each logged line is URL-decoded
 * first, then printed as JSON when the raw line holds both braces.
 */
package com.lanlador.sun.android.client

import com.lanlador.sun.android.tools.print
import com.lanlador.sun.android.tools.printJson
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object Client {

    private val okHttpClient = OkHttpClient.Builder()
        .addNetworkInterceptor(
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
                // A "%" that starts no escape (as in "50%") can't be decoded: such a line is logged as it is.
                val line = try { URLDecoder.decode(it, "UTF-8") } catch (e: IllegalArgumentException) { it }
                if (it.contains("{") && it.contains("}")){
                    //Json 格式日志
                    printJson("OK_HTTP", line)
                }else{
                    print("OK_HTTP", line)
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY)
        )
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Each call builds a new Retrofit but reuses okHttpClient, so connections and timeouts are
     * shared. No converter is added, which is why ApiService returns ResponseBody. The api.url
     * system property overrides the base URL.
     */
    fun create(): ApiService {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(System.getProperty("api.url", "https://www.service-host.example"))
            .build()
            .create(ApiService::class.java)
    }
}
