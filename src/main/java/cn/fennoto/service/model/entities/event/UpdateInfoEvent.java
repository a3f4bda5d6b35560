package cn.fennoto.service.model.entities.event;

/**
 * 功能：更新个人信息
 */
public class UpdateInfoEvent {
}
