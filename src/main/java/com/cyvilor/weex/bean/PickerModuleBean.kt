package com.cyvilor.weex.bean

/**
 * Options of PickerModule's pickers. Dates and timestamps are seconds since the epoch; colours are the names
 * PickerModule.switchColor knows.
 */
data class PickerModuleBean(
    val orientation: String = "0",//"0" 滚轮，其他 横向
    val dataArray: List<String> = listOf(),//选项
    val title: String = "",//标题
    val titleLabelFont: String = "18",//滚轮文字大小
    val titleLabelTextColor: String = "333333",//选中项文字颜色
    val textColorOfOtherRow: String = "A8A8A8",//非选中项文字颜色
    val middleViewBackgroundColor: String = "F7F7F7",//分隔线颜色
    val lineBackgroundColor: String = "999999",//未编辑的时间颜色
    val confirmButtonTextColor: String = "009EE6",//正在编辑的时间颜色
    val outSideCancelable: String = "true",//点击外部区域是否关闭
    val style: String = "sheet",//sheet 底部, sheetTop 顶部, 其他 时间段
    val datePickerMode: String = "datePickerModeDate",//时间选择类型
    val startTimestamp: String = "",//默认选中的开始时间
    val endTimestamp: String = "",//默认选中的结束时间
    val minimumDate: String = "0",//最小时间
    val maximumDate: String = "4102444800"//最大时间
)
