/*
 * A WorkAFSTFragment subtype that adds nothing and behaves exactly like it.
 */
package cn.fennoto.service.feature.fragment;

public class FeedbackFragment extends WorkAFSTFragment {
}
