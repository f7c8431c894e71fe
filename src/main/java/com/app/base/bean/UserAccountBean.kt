/*
 * Holds one account's summary figures as strings. The companion functions look up the first entry
 * with a matching id in the top-level userAccountList and return an empty string when no entry
 * matches. getTitle maps the fixed ids to display titles independently of that list.
 */
package com.app.base.bean

data class UserAccountBean(
    val id:String,//账户id
    val assets:String,//总资产
    val profit:String,//今日盈亏
    val profitTotal:String,//盈亏
    val time:String,//毫秒
){
    companion object{

        /**
         * Builds an entry with fixed asset and profit figures and the current epoch milliseconds
         * as text, so every call gets a fresh timestamp.
         */
        fun newUserAccountBean(id:String): UserAccountBean {
            return UserAccountBean(
                id = id,
                assets = "165645465.122",
                profit = "11.2",
                profitTotal = "165645465",
                time = System.currentTimeMillis().toString(),
            )
        }

        fun getAssets(id:String):String{
            return userAccountList.firstOrNull {
                it.id == id
            }?.assets ?: ""
        }

        fun getProfit(id:String):String{
            return userAccountList.firstOrNull {
                it.id == id
            }?.profit ?: ""
        }

        fun getProfitTotal(id:String):String{
            return userAccountList.firstOrNull {
                it.id == id
            }?.profitTotal ?: ""
        }

        fun getTime(id:String):String{
            return userAccountList.firstOrNull {
                it.id == id
            }?.time ?: ""
        }

        /**
         * Ids other than "1" to "4" give an empty title.
         */
        fun getTitle(id:String):String{
            return when(id){
                "1" -> "所有账户"
                "2" -> "香港账户"
                "3" -> "环球主及子账户"
                "4" -> "数字货币账户"
                else -> ""
            }
        }
    }
}
