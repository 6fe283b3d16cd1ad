package com.seldato.chatlive.login.presenter.listener;

/**
 * The phone requests of the bind-phone page: send an SMS code, then save or bind the number
 * with it.
 */
public interface LoginStatListener {
    void updatePhone(String phone, String code);

    void bindPhone(String encryptedPhone, String code, String phone);

    void sendContactCode(String phone, String region);

    void sendCertPhoneCode(String phone, String region);
}
