package api

import android.content.Context
import androidx.lifecycle.LiveData
import app.remote.api.ApiService
import co.alicia.zedi.R
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import okhttp3.OkHttpClient
import resource.ApiResource
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The ApiService the app talks to: Retrofit's implementation of it over OkHttp and Gson, against the
 * server named by the api_base_url setting. Rx calls fail with a RetrofitException that carries the
 * status and the server's message; LiveData calls deliver an ApiResource; suspend calls are Retrofit's.
 */
@Singleton
class AppApiHelper(baseUrl: String) : ApiService by create(baseUrl) {

    @Inject
    constructor(context: Context) : this(baseUrlOverride ?: context.getString(R.string.api_base_url))

    companion object {
        /** Test hook: when set before the application starts, the server to use instead of api_base_url. */
        @JvmStatic
        var baseUrlOverride: String? = null

        fun create(baseUrl: String): ApiService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient())
            .addCallAdapterFactory(RxErrorCallAdapterFactory)
            .addCallAdapterFactory(LiveDataCallAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

        fun asRetrofitException(error: Throwable): RetrofitException = when (error) {
            is RetrofitException -> error
            is HttpException -> RetrofitException.httpError(error)
            is IOException -> RetrofitException.networkError(error)
            else -> RetrofitException.unexpectedError(error)
        }
    }

    /** RxJava 2 calls whose errors reach subscribers as RetrofitException. */
    private object RxErrorCallAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJava2CallAdapterFactory.create()

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = adapter.responseType()

                override fun adapt(call: Call<Any>): Any {
                    val adapted = adapter.adapt(call)
                    if (adapted !is Observable<*>) return adapted
                    @Suppress("UNCHECKED_CAST")
                    return (adapted as Observable<Any>).onErrorResumeNext(
                        Function<Throwable, ObservableSource<Any>> { Observable.error(asRetrofitException(it)) }
                    )
                }
            }
        }
    }

    /** LiveData<ApiResource<T>> calls: the request starts when the LiveData first becomes active. */
    private object LiveDataCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != LiveData::class.java) return null
            val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
            val bodyType = getParameterUpperBound(0, resourceType as ParameterizedType)
            return object : CallAdapter<Any, LiveData<ApiResource<Any?>>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): LiveData<ApiResource<Any?>> = object : LiveData<ApiResource<Any?>>() {
                    private val started = AtomicBoolean(false)

                    override fun onActive() {
                        if (!started.compareAndSet(false, true)) return
                        call.enqueue(object : Callback<Any> {
                            override fun onResponse(call: Call<Any>, response: Response<Any>) = postValue(
                                if (response.isSuccessful) ApiResource(response.body(), null)
                                else ApiResource(null, RetrofitException.httpError(response))
                            )

                            override fun onFailure(call: Call<Any>, error: Throwable) =
                                postValue(ApiResource(null, asRetrofitException(error)))
                        })
                    }
                }
            }
        }
    }
}
