package cn.fennoto.service.model.entities.event;

/**
 * 功能：移除订单
 */
public class WorkAFSTEvent {
}
