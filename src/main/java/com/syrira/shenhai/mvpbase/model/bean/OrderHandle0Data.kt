/*
 * Declares no properties, so an instance carries no fields at all.
 */
package com.syrira.shenhai.mvpbase.model.bean

class OrderHandle0Data
