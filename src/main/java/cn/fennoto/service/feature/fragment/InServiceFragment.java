package cn.fennoto.service.feature.fragment;

/**
 * The 服务中 tab of the work space; adds nothing to WorkAFSTFragment.
 */
public class InServiceFragment extends WorkAFSTFragment {
}
