package com.app.base.bean

import com.app.base.utils.mmkv.MMKVHelper
import com.app.base.utils.mmkv.MMKVManager

/**
 * Each environment carries a quote host and a base host. Every subclass must provide toJson(),
 * which isPro() compares.
 */
sealed class Dynamic (@get:JvmName("quoteValue") val quote: String, @get:JvmName("baseValue") val base: String){

    open fun getQuote(): String {
        return quote;
    }
    open fun getBase(): String {
        return base;
    }
    object TEST : Dynamic("https://quote.test.example" ,"https://api.test.example") {
        override fun toJson(): String {
            return MMKVManager.gson.toJson(this)
        }
    }

    object PRO : Dynamic("https://quote.prod.example" ,"https://api2.prod.example") {
        /**
         * While isAlpha() holds, PRO returns TEST's hosts instead of its own.
         */
        override fun getBase(): String {
            if (isAlpha()){
                return TEST.getBase()
            }
            return super.getBase()
        }

        override fun getQuote(): String {
            if (isAlpha()){
                return TEST.getQuote()
            }
            return super.getQuote()
        }
        override fun toJson(): String {
            return MMKVManager.gson.toJson(this)
        }
    }

    /**
     * Hosts chosen by the user are read back from MMKV storage.
     */
    data class CUSTOMIZE(val base: String ,val quote: String) {

        fun check():Boolean{
            return base.isUrl() && quote.isUrl()
        }
        /**
         * This only checks the "http" prefix, so "https" also passes.
         */
        fun String.isUrl()=startsWith("http")
        fun toJson(): String {
            return MMKVManager.gson.toJson(this)
        }
        companion object{
            fun getCurrent(): CUSTOMIZE {
                return CUSTOMIZE(MMKVHelper.getBaseUrl(), MMKVHelper.getQuoteUrl())
            }
        }
    }
    abstract fun toJson(): String

    companion object{
        /**
         * This always returns false, so PRO always serves its own hosts.
         */
        fun isAlpha():Boolean{
            return false ;
        }

        fun isPro():Boolean{
            // The stored hosts count as PRO when their serialized JSON equals PRO's.
            return CUSTOMIZE.getCurrent().toJson() == PRO.toJson()
        }

        fun setPath(domain: VirtualDomain ,url: String){
            val vrPath ="${domain.protocol}://${domain.vrDomain}"
            // The real-domain list is only replaced when this virtual domain is the current base
            // host.
            if (vrPath == CUSTOMIZE.getCurrent().base){
                MMKVHelper.setBaseUrlList(domain.realDomains.map { "${domain.protocol}://${it.real }" })
            }
            // A virtual path that maps to itself is not stored in the map.
            if (vrPath == url){
                return
            }
            val temp = MMKVHelper.getDynamicUrlMap()
            temp[vrPath] = url;
            MMKVHelper.setDynamicUrlMap(temp)

        }
    }
}
