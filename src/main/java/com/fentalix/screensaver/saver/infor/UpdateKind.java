/*
 * Chooses the callback in notifyListeners: VALUE calls onValueChanged, STATUS calls
 * onStatusChanged.
 */
package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:更新方式
 *       1.状态更新
 *       2.值更新
 ******************************************************************************/
public enum UpdateKind
{
	STATUS,
	VALUE
}
