/*
 * Reuses WorkAFSTFragment as it stands, adding nothing of its own.
 */
package cn.fennoto.service.feature.fragment;

public class ServiceFinishFragment extends WorkAFSTFragment {
}
