/*
 * Static helpers for News, exposed to Java through @JvmStatic. One resolves a category name to
 * display, and the other checks whether a news item carries a usable file id.
 */
package unnamed

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.application.CGApplication

class NewsHelper {

        companion object {

            /**
             * Tries three sources in order: the embedded category's value, then a company setting
             * looked up by idCategory, then the news_default string. It returns null only when
             * news itself is null. For example, if category is null and idCategory matches no
             * setting, the result is news_default.
             */
            @JvmStatic
            fun getCategoryName( news : News?) : String? {
                if(news != null){

                    if (news.category != null) {
                        return news.category!!.value
                    } else if (news.idCategory != null) {
                        val categoryOption =
                            SettingCompanyCustom.getSettingCompanyById(news.idCategory)
                        return if (categoryOption != null) {
                            categoryOption.value
                        } else {
                            CGApplication.getAppContext().getString(R.string.news_default)
                        }
                    } else {
                        return CGApplication.getAppContext().getString(R.string.news_default)
                    }
                }
                else return null
            }
                /**
                 * True only when idFile is non-null, is not the literal text "null", and is not
                 * empty.
                 */
                @JvmStatic
                fun hasIdFile(news : News?) : Boolean{
                    return news?.idFile != null && news.idFile != "null" && news.idFile!!.isNotEmpty()

                }
            }

    }
