/*
 * Gson-mapped record: JSON key gift_id or id fills id, user_name fills name, user_id fills userId,
 * and the other fields keep their names.
 */
package com.baijiayun.liveshow.ui.toolbox

import com.google.gson.annotations.SerializedName

class BaseCustomerModel {
    var dest = 0
    @SerializedName(value = "gift_id", alternate = ["id"])
    var id = 0
    var price = 0
    var src = 0
    var type = 0
    @SerializedName(value = "user_name")
    var name: String = ""
    @SerializedName(value = "user_id")
    var userId: String = ""
}
