/*
 * Static helpers that take a name or id from a slash-separated path, pick a field from a
 * pipe-separated string, and map download-state codes and Chinese course-type labels to display
 * text or fixed keys.
 */
package com.misazo.ksbao.util

class KtStringUtil {
    companion object {
        /**
         * Cuts the last path segment at its last underscore, e.g. "a/b/12_3_hd.mp4" gives "12_3";
         * with no underscore in that segment the whole input, directories included, is returned.
         */
        fun getVidForName(str: String): String {
            var result = str
            if (getNameForPath(str).contains("_")) {
                val name = getNameForPath(str)
                result = name.substring(0, name.lastIndexOf("_"))
            }
            return result
        }

        /**
         * With no slash, lastIndexOf gives -1, so the substring starts at 0 and the whole string
         * is returned.
         */
        fun getNameForPath(str: String): String {
            return str.substring(str.lastIndexOf("/") + 1)
        }

        /**
         * split keeps empty fields, so "a||c" at position 1 gives "".
         */
        fun getNameForPosition(str: String, position: Int): String {
            val parts = str.split("|")
            if (parts.size > position) return parts[position]
            return ""
        }

        /**
         * Codes 1 to 5 get status labels; any other value, 0 included, gets the unknown label.
         */
        fun getVideoStateForDownloadState(downloadState: Int): String {
            return when (downloadState) {
                1 -> "等待中"
                2 -> "下载中"
                3 -> "已暂停"
                4 -> "下载失败"
                5 -> "完成"
                else -> "未知"
            }
        }

        /**
         * Several labels share one key; unmatched labels give "".
         */
        fun getfunctionPointName(fp: String): String {
            return when (fp) {
                "面试课程", "考点精讲", "考点精讲课", "E类面试课程" -> "SpeakPoint"
                "专项专练", "易混易错培训课", "夺分密题精讲课", "理论精讲课", "考点讲解", "错题精讲" -> "SpeakError"
                "实践操作课", "真题精讲" -> "SprintOldExam"
                "冲刺加血包", "救命稻草" -> "SprintPackage"
                "论文指导" -> "PaperVideo"
                "免费课程" -> "SpeakPoint"
                "重点案例精讲课" -> "zdaljjk"
                "名师圈题辅导课" -> "msqtfdk"
                "高频考点冲刺课" -> "gpkdcck"
                "一模练讲评" -> "YMLJPVideo"
                "双师考前助力课" -> "DoubleTeacher"
                "真题解析" -> "ExamOldAnalyze"
                "考前冲刺" -> "SprintBefExam"
                "高频点拨" -> "HigncallVideo"
                "案例特训" -> "CaseExam"
                "考点密训" -> "PointExam"
                "真题剖析" -> "ExamAnalyse"
                "实践技能" -> "PracticalSkill"
                "特惠精炼课" -> "PerefineTest"
                "评审答辩" -> "ReviewReply"
                "线上培训" -> "OnlineTraining"
                "面试理论指导课" -> "TheoreGuid"
                else -> ""
            }
        }

    }
}
