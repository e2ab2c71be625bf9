package com.qs.modelmain.ui.widget

// The loading animation's path classes live in modelthird, which the web page uses too.
typealias AnimatorPath = com.qs.modelthird.utils.AnimatorPath
typealias PathPoint = com.qs.modelthird.utils.PathPoint
typealias BezierEvaluator = com.qs.modelthird.utils.BezierEvaluator
