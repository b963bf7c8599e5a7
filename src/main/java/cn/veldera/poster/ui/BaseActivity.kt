package cn.veldera.poster.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * 应用内页面的基类
 */
open class BaseActivity : AppCompatActivity()
