package com.misazo.ksbao.activity

import androidx.appcompat.app.AppCompatActivity

class VideoManagementActivity : AppCompatActivity()
