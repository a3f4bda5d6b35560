/*
 * Order list fragment whose behaviour all comes from WorkAFSTFragment.
 */
package cn.fennoto.service.feature.fragment;

public class AllOrdersFragment extends WorkAFSTFragment {

}
