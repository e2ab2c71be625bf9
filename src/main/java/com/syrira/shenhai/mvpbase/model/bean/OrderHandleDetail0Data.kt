/*
 * Declares no properties, so an instance carries no fields at all.
 */
package com.syrira.shenhai.mvpbase.model.bean

class OrderHandleDetail0Data
