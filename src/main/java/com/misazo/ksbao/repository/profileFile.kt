package com.misazo.ksbao.repository

object profileFile {
    //    当前开发环境
    //    0 表示生产环境
    //    1 表示开发环境
    var PRODUCTION_ENVIRONMENT: Int = 0
}
