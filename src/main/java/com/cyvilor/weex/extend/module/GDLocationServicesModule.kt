/*
 * Exposes AMap device location, geocoding and POI search to Weex JavaScript as module methods that
 * answer through a JSCallback with a JSON string. Each search method parses its string argument
 * with Gson into a bean, builds an AMap query, registers a listener, then starts the request
 * asynchronously, so the reply arrives later on the listener. Most replies use a wrapper with
 * "code" "0", data and message on success, or "code" "1" and a message on failure, where success
 * means AMap returned code 1000 or, for location, error code 0. The two location methods share one
 * client slot on WXApplication: each starts its own new client, stops whatever the slot held, then
 * stores itself there, and stopLocation acts on that slot.
 */
package com.cyvilor.weex.extend.module

import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.AddressComponent
import com.cyvilor.weex.bean.AnnotationLatLng
import com.cyvilor.weex.bean.GeoBean
import com.cyvilor.weex.bean.GeoResultBean
import com.cyvilor.weex.bean.GeoResultData
import com.cyvilor.weex.bean.LocationResultBean
import com.cyvilor.weex.bean.LocationResultData
import com.cyvilor.weex.bean.POIAroundSearchBean
import com.cyvilor.weex.bean.POISearchBean
import com.cyvilor.weex.bean.POISearchResultBean
import com.cyvilor.weex.bean.POISearchResultData
import com.cyvilor.weex.bean.ReGeoResultBean
import com.cyvilor.weex.bean.ReGeoResultData
import com.google.gson.Gson
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

import kotlin.concurrent.thread

/**
 * Keeps no fields; the only state that lasts between calls is the location client stored on
 * WXApplication.
 */
class GDLocationServicesModule: WXModule() {
    @JSMethod
    fun singleLocation(callback: JSCallback) {
        // A fresh client is built on every call, using the application object as its context.
        val locationClientSingle = AMapLocationClient(WXApplication.getInstance())
        // The reply uses invoke rather than invokeAndKeepAlive, since this client is set for a
        // single fix and the Weex callback is used up after one invoke.
        locationClientSingle.setLocationListener {
            it.run {
                // A failed fix (no permission, no provider) carries a non-zero error code.
                if (errorCode != 0) {
                    val jsonObject = JSONObject()
                    // The failure reply holds only code and message; the AMap error code itself is
                    // not passed on to JavaScript.
                    jsonObject["code"] = "1"
                    jsonObject["message"] = "失败"
                    callback.invoke(jsonObject.toJSONString())
                    return@run
                }
                // Coordinates are sent as strings, so a latitude of 31.23 arrives in JavaScript as
                // "31.23", not as a number.
                callback.invoke(Gson().toJson(LocationResultBean("0",
                    LocationResultData(aoiName,poiName,adCode,city,cityCode,country,district,address,
                        latitude.toString(),longitude.toString(),streetNum,province,street),"成功")
                ))
            }
        }
        // Once-location with the cache disabled asks for one fresh fix instead of a cached one,
        // and the option is applied before startLocation so the first request already uses it.
        locationClientSingle.setLocationOption(AMapLocationClientOption().setOnceLocation(true).setLocationCacheEnable(false))
        locationClientSingle.startLocation()
        // Only the most recent client is kept, so the earlier one is stopped before this reference
        // replaces it; otherwise stopLocation could no longer reach it.
        WXApplication.getInstance().aMapLocationClient?.stopLocation()
        WXApplication.getInstance().aMapLocationClient = locationClientSingle
    }

    @JSMethod
    fun continueLocation(callback: JSCallback) {
        // Continuous variant: same client-slot handling as singleLocation, but the listener keeps
        // reporting until the client is stopped.
        val locationClientContinue = AMapLocationClient(WXApplication.getInstance())
        locationClientContinue.setLocationListener {
            it.run {
                val jsonObject = JSONObject()
                // Code and message are both chosen from errorCode, and a "data" field is added in
                // either case, so even a failed fix sends data.
                jsonObject["code"] = if (errorCode != 0) "1" else "0"
                jsonObject["message"] = if (errorCode != 0) "失败" else "成功"
                // Unlike singleLocation, the data here is AMapLocation's own JSON from toJson, not
                // the fields mapped into LocationResultData; the argument is passed exactly as
                // given.
                jsonObject["data"] = toJson(3)
                // invokeAndKeepAlive keeps the JavaScript callback alive, so every fix reaches it
                // rather than only the first.
                callback.invokeAndKeepAlive(jsonObject.toJSONString())
            }
        }
        // The interval is in milliseconds, so a fix is requested about once a second;
        // once-location stays at its default, so updates continue.
        locationClientContinue.setLocationOption(AMapLocationClientOption().setInterval(1000))
        locationClientContinue.startLocation()
        WXApplication.getInstance().aMapLocationClient?.stopLocation()
        WXApplication.getInstance().aMapLocationClient = locationClientContinue
    }

    @JSMethod
    fun stopLocation(callback: JSCallback) {
        // Stops the client held in the slot but leaves the reference in place, and the callback is
        // never invoked, so JavaScript gets no reply.
        WXApplication.getInstance().aMapLocationClient?.stopLocation()
    }

    @JSMethod
    fun geo(data:String, callback: JSCallback) {
        // GeoBean supplies the address and city; input that Gson cannot parse throws here, before
        // any query is sent.
        val bean = Gson().fromJson(data,GeoBean::class.java)
        val geocodeSearch = GeocodeSearch(WXApplication.getInstance())
        // Only onGeocodeSearched does work, because this search object only ever runs a forward
        // query.
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                //rCode解析地址返回码。返回码为1000时，是正确获取到数据
                if(rCode == 1000) {
                    // If rCode is 1000 but the result is null, apply is skipped and no callback is
                    // sent at all.
                    result?.apply {
                        callback.invoke(Gson().toJson(GeoResultBean("0",
                            geocodeAddressList.map {
                                // Each geocoded address becomes one list entry; the fourth field
                                // is passed as an empty string, and coordinates become strings.
                                GeoResultData(it.adcode, it.building, it.city, "",
                                    it.district, it.formatAddress, it.level,
                                    AnnotationLatLng(it.latLonPoint.latitude.toString(),
                                        it.latLonPoint.longitude.toString()
                                    ), it.neighborhood, it.province, it.township)
                            }, "成功")
                        ))
                    }
                } else {
                    val jsonObject = JSONObject()
                    jsonObject["code"] = "1"
                    jsonObject["message"] = "失败"
                    callback.invoke(jsonObject.toJSONString())
                }
            }
        })
        // The city narrows where the address text is matched.
        val query =  GeocodeQuery (bean.address,bean.city)
        // Returns at once; the answer comes back through onGeocodeSearched above.
        geocodeSearch.getFromLocationNameAsyn(query)
    }

    @JSMethod
    fun reGeo(data: String,callback: JSCallback) {

        val bean = Gson().fromJson(data,AnnotationLatLng::class.java)
        val geocodeSearch = GeocodeSearch(WXApplication.getInstance());
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if(rCode == 1000) {
                    // A null result or null regeocodeAddress with code 1000 skips the block, so no
                    // callback is sent.
                    result?.regeocodeAddress?.apply {
                        // The nested StreetNumber bean carries the AMap street number's distance
                        // and coordinates converted to strings, with its number and street name.
                        callback.invoke(Gson().toJson(ReGeoResultBean("0",
                            ReGeoResultData(AddressComponent(adCode,building,city,cityCode,
                            country,district,neighborhood,province,
                            com.cyvilor.weex.bean.StreetNumber(streetNumber.distance.toString(),
                            AnnotationLatLng(streetNumber.latLonPoint.latitude.toString(),
                                streetNumber.latLonPoint.longitude.toString()),
                                streetNumber.number,streetNumber.street),
                            towncode,township),formatAddress
                            ),"成功"
                        )))
                    }
                } else {
                    val jsonObject = JSONObject()
                    jsonObject["code"] = "1"
                    jsonObject["message"] = "失败"
                    callback.invoke(jsonObject.toJSONString())
                }
            }

            // Left empty because this search object only runs the reverse query.
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

            }

        })
        val latLonPoint = LatLonPoint(bean.latitude.toDouble(), bean.longitude.toDouble())
        // Searches within 200 meters of the point, with the coordinates read in AMap's own
        // coordinate system.
        val query =  RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
        geocodeSearch.getFromLocationAsyn(query)
    }

    @JSMethod
    fun POISearch(data: String ,callback: JSCallback) {
        val bean = Gson().fromJson(data,POISearchBean::class.java)
        // The query takes keywords, POI types and city, in that order.
        val query = PoiSearch.Query(bean.keywords,bean.types,bean.city)
            query.run {
                // Only the exact string "1" turns the city limit on, and only "0" turns distance
                // sorting on; any other value, including null, leaves each one off.
                cityLimit = bean.cityLimit == "1"
                isDistanceSort = bean.sortrule == "0"
                // The point gives distance sorting its center.
                location = LatLonPoint(bean.latitude.toDouble(),bean.longitude.toDouble())
            }
        // The query is fully configured before PoiSearch is built from it.
        val poiSearch = PoiSearch(WXApplication.getInstance(),query)
        poiSearch.run {
            onPoiSearchListener = object : PoiSearch.OnPoiSearchListener {
                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                }

                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                    if(rCode == 1000) {
                        result?.apply {
                            // Each AMap POI is mapped field by field into POISearchResultData,
                            // with distance and coordinates turned into strings.
                            val data = pois?.map {
                                POISearchResultData(it.adCode,it.snippet,it.cityName,it.cityCode,
                                    it.distance.toString(),it.adName,it.email,it.title,it.parkingType,it.provinceCode,
                                    it.postcode,it.provinceName,it.shopID,it.tel,it.typeDes,it.typeCode,it.poiId,it.website,
                                    AnnotationLatLng(it.latLonPoint.latitude.toString(),it.latLonPoint.longitude.toString())
                                )
                            }
                            // When the result has no POI list, or is null with code 1000, no
                            // callback is sent at all.
                            if (data != null) {
                                callback.invoke(Gson().toJson(
                                    POISearchResultBean("0",data,"成功"))
                                )
                            }
                        }
                    } else {
                        // Any code other than 1000 gives the plain failure wrapper without data.
                        val jsonObject = JSONObject()
                        jsonObject["code"] = "1"
                        jsonObject["message"] = "失败"
                        callback.invoke(jsonObject.toJSONString())
                    }
                }
            }
            // The listener is assigned first, so the asynchronous reply has a receiver.
            searchPOIAsyn()
        }
    }

    @JSMethod
    fun POIInputHintSearch(data: String, callback: JSCallback) {
        val bean = Gson().fromJson(data,POISearchBean::class.java)
        // Reuses POISearchBean, but only keywords, city, cityLimit and the coordinates are read;
        // types and sortrule are ignored.
        val inputtipsQuery = InputtipsQuery(bean.keywords,bean.city)
            inputtipsQuery.run {
                // As in POISearch, only the exact string "1" limits tips to the city.
                cityLimit = bean.cityLimit == "1"
                location = LatLonPoint(bean.latitude.toDouble(),bean.longitude.toDouble())
            }
        val inputTips = Inputtips(WXApplication.getInstance(), inputtipsQuery)
            inputTips.run {
                setInputtipsListener(object : Inputtips.InputtipsListener {
                    // The tips carry only brief data, so each one is resolved into a full POI
                    // record below before the reply is sent.
                    override fun onGetInputtips(tips: MutableList<Tip>?, rCode: Int) {
                        if (rCode == 1000) {
                            // searchPOIId blocks, so the lookups run on a worker thread
                            thread {
                                try {
                                    val data = tips?.map {
                                        // A separate PoiSearch with a null query is made per tip
                                        // and used only for the lookup by id.
                                        val poiSearch = PoiSearch(WXApplication.getInstance(), null)
                                        // Each tip costs one blocking lookup by POI id. If any
                                        // lookup throws, the whole batch is dropped and the
                                        // callback gets the failure.
                                        val poiItem = poiSearch.searchPOIId(it.poiID)
                                        POISearchResultData(poiItem.adCode,poiItem.snippet,poiItem.cityName,poiItem.cityCode,
                                            poiItem.distance.toString(),poiItem.adName,poiItem.email,poiItem.title,poiItem.parkingType,poiItem.provinceCode,
                                            poiItem.postcode,poiItem.provinceName,poiItem.shopID,poiItem.tel,poiItem.typeDes,poiItem.typeCode,poiItem.poiId,poiItem.website,
                                            AnnotationLatLng(poiItem.latLonPoint.latitude.toString(),poiItem.latLonPoint.longitude.toString())
                                        )
                                    }
                                    // The callback gets a bare JSON array, not the
                                    // code/data/message wrapper the other methods send. A null tip
                                    // list throws here, and the catch answers code "1".
                                    callback.invoke(
                                        Gson().toJson( data ?: throw NullPointerException())
                                    )
                                } catch (e: Exception) {
                                    // Every exception in the batch ends in this single failure
                                    // reply, so JavaScript cannot tell which tip failed.
                                    e.printStackTrace()
                                    val jsonObject = JSONObject()
                                    jsonObject["code"] = "1"
                                    jsonObject["message"] = "失败"
                                    callback.invoke(jsonObject.toJSONString())
                                }

                            }

                        } else {
                            // When the tips request itself fails, the reply is sent right away on
                            // the listener's thread, without starting a worker.
                            val jsonObject = JSONObject()
                            jsonObject["code"] = "1"
                            jsonObject["message"] = "失败"
                            callback.invoke(jsonObject.toJSONString())
                        }
                    }

                })
                // Sends the tips request; everything above runs when onGetInputtips is called.
                requestInputtipsAsyn()
            }
    }

    @JSMethod
    fun POIAroundSearch(data: String, callback: JSCallback) {
        // POIAroundSearchBean supplies keywords, sortrule and the center coordinates.
        val bean = Gson().fromJson(data,POIAroundSearchBean::class.java)
        // Types and city are empty, so only the keywords and the circle set below limit the
        // search.
        val query = PoiSearch.Query(bean.keywords,"","")
            query.run {
                // Only sortrule "0" turns distance sorting on.
                isDistanceSort =  bean.sortrule == "0"
            }
        val poiSearch = PoiSearch(WXApplication.getInstance(),query)
            poiSearch.run {
                onPoiSearchListener = object : PoiSearch.OnPoiSearchListener {
                    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                    }

                    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                        if(rCode == 1000) {
                            result?.apply {
                                val data = pois?.map {
                                    POISearchResultData(it.adCode,it.snippet,it.cityName,it.cityCode,
                                        it.distance.toString(),it.adName,it.email,it.title,it.parkingType,it.provinceCode,
                                        it.postcode,it.provinceName,it.shopID,it.tel,it.typeDes,it.typeCode,it.poiId,it.website,
                                        AnnotationLatLng(it.latLonPoint.latitude.toString(),it.latLonPoint.longitude.toString())
                                    )
                                }
                                // When the result has no POI list, or is null with code 1000,
                                // no callback is sent at all.
                                if (data != null) {
                                    // Same reply shape as POISearch, so one JavaScript handler can
                                    // read both.
                                    callback.invoke(Gson().toJson(
                                        POISearchResultBean("0",data,"成功"))
                                    )
                                }
                            }
                        } else {
                            val jsonObject = JSONObject()
                            jsonObject["code"] = "1"
                            jsonObject["message"] = "失败"
                            callback.invoke(jsonObject.toJSONString())
                        }
                    }
                }
                // The search is bounded to a 1000-meter radius around the given point, set before
                // searchPOIAsyn so the request uses it.
                bound = PoiSearch.SearchBound(LatLonPoint(bean.latitude.toDouble(),
                    bean.longitude.toDouble()),1000)
                searchPOIAsyn()
            }
    }

    @JSMethod
    fun registerWithKey(data:String){

    }
}
