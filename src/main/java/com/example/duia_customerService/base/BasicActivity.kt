package com.example.duia_customerService.base

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/** The customer-service screens' base: an activity whose lifecycle the presenter's streams follow. */
abstract class BasicActivity : RxAppCompatActivity()
