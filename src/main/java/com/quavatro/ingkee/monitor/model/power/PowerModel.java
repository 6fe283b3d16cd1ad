/*
 * A plain holder of battery state: level against scale, power source, status, health, technology,
 * temperature and voltage.
 */
package com.quavatro.ingkee.monitor.model.power;

import java.io.Serializable;

/**
 * 电池数据模型
 */
public class PowerModel implements Serializable
{
	/**
	 * 电池最高等级
	 */
	public int scale;
	/**
	 * 当前电池等级
	 */
	public int level;
	public String tech;
	/**
	 * 当前电源
	 */
	public int plugged;
	/**
	 * 电池状态
	 */
	public int status;
	/**
	 * 健康
	 */
	public int health;
	public int temperature;
	public int voltage;
}
