/*
 * Minimal presenter contract with a single init entry point for red packet pages.
 */
package com.seldato.chatlive.redpacket;

public interface RedPacketPresenter {

  void init();
}
