/*
 * Response model whose flag tells the client whether it must log out.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;

public class LogOffBean extends BaseModel {

    public boolean need_loginout;//true：需要掉线，false：不需要掉线

}
