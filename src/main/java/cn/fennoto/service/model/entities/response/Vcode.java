package cn.fennoto.service.model.entities.response;

/**
 * The answer to an SMS code request; the app reads nothing from it, the code itself arrives by SMS.
 */
public class Vcode {
}
