package com.capgemini.edge.capgeminiengagement.apiportfolio.adapters

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSetting
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingJson
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingMenu
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A custom instance of the Moshi adapter-here, we are using it to create an adapter,
 * there the [mobileAppSettingJson] will be parsed into the data structure needed, [MobileAppSetting].
 */

class MobileAppSettingAdapter {

    /**
     * Moshi picks this because it turns the raw MobileAppSettingJson into MobileAppSetting.
     * Exactly one of the four value fields gets set. The others stay null, and a null parse result
     * also leaves its field null.
     */
    @FromJson
    fun fromJson(mobileAppSettingJson: MobileAppSettingJson): MobileAppSetting {

        var value: String? = null
        var value_maps_list: List<Map<String,String>>? = null
        var value_map: Map<String,String>? = null
        var value_menu: List<MobileAppSettingMenu>? = null

        //before the conversion, mobileAppSetting.value characters need to be cleaned, some of them are not welcomed.
        val json_value = mobileAppSettingJson.value.replace("\\\\","").trim()
        // A fresh builder has no custom adapters, so the nested values are parsed only with
        // Moshi's built-in types.
        val moshi = Moshi.Builder().build()

        //Given the received string value, different structures need to be distinguished from one another.
        if(mobileAppSettingJson.name=="menu-dictionary"){
            val type = Types.newParameterizedType(List::class.java, MobileAppSettingMenu::class.java)
            val jsonAdapter: JsonAdapter<List<MobileAppSettingMenu>> = moshi.adapter(type)
            value_menu = jsonAdapter.fromJson(json_value)
        }
        else{
            // The first character of the trimmed value decides the shape: "{" is a map, "[" is a
            // list of maps, and anything else is plain text.
            val data_structure = json_value.take(1)
            when {
                data_structure=="{" -> {
                    //
                    // json_value
                    // {
                    //  "tab-catalog-title": "Catalog",
                    //  "tab-favourite-title": "Saved",
                    //  "tab-share-title": "Shared"
                    // }
                    // will be a "Map<String,String>"
                    //
                    val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
                    val jsonAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(type)
                    value_map = jsonAdapter.fromJson(json_value)
                }
                data_structure=="[" -> {
                    //
                    // json_value
                    // [{
                    //  "alliance-logo-image-url-3x": "...",
                    //  "alliance-logo-image-url": "...",
                    //  "alliance-logo-image-url-2x": "...",
                    //  "alliance-logo-alttext": "Microsoft"
                    // }]
                    // will be a "List<Map<String,String>>"
                    //
                    val type = Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
                    val jsonAdapter: JsonAdapter<List<Map<String, String>>> = moshi.adapter(type)
                    value_maps_list = jsonAdapter.fromJson(json_value)
                }
                else -> { value = mobileAppSettingJson.value }
            }
        }
        return MobileAppSetting(mobileAppSettingJson.name,value,value_map,value_maps_list,value_menu)
    }
}
