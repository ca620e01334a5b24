/*
 * One news tab page: a plain list of titles from the fragment arguments, with URLs at the matching
 * positions. A tap opens the URL as a web page through RouteUtils. On a video tab, a tap instead
 * wraps the URL in a VideoNode and posts a RequestPlayVideoEvent on the shared event bus. Titles
 * and URLs must be lists of equal length in the same order.
 */
package com.bridetra.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridetra.applib.base.BaseFragment;
import com.bridetra.applib.eventbus.EventBusTools;
import com.bridetra.booking.bean.VideoNode;
import com.bridetra.booking.event.RequestPlayVideoEvent;
import com.bridetra.booking.tools.RouteUtils;

import java.util.ArrayList;

/**
 * 首页新闻的一页：点文章打开网页，点视频请求播放
 */
public class NewsListFragment extends BaseFragment {
    private static final String ARG_TITLES = "titles";
    private static final String ARG_URLS = "urls";
    private static final String ARG_VIDEOS = "videos";

    /**
     * The data goes through the arguments Bundle, so the framework can recreate the fragment with
     * the same lists.
     */
    public static NewsListFragment newInstance(ArrayList<String> titles, ArrayList<String> urls, boolean videos) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_TITLES, titles);
        args.putStringArrayList(ARG_URLS, urls);
        args.putBoolean(ARG_VIDEOS, videos);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Final so the click listener can use them; the tapped position indexes urls just as it
        // indexes the titles shown.
        final ArrayList<String> urls = getArguments().getStringArrayList(ARG_URLS);
        final boolean videos = getArguments().getBoolean(ARG_VIDEOS);
        ListView list = (ListView) view.findViewById(R.id.news_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getArguments().getStringArrayList(ARG_TITLES)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                if (videos) {
                    // The node's position is the row index, and its next link is left unset.
                    VideoNode video = new VideoNode(position);
                    video.setCurrVideoUrl(urls.get(position));
                    RequestPlayVideoEvent event = new RequestPlayVideoEvent();
                    // Message.obj carries the node; subscribers read it back from there.
                    event.msg.obj = video;
                    EventBusTools.post(event);
                } else {
                    RouteUtils.goToH5NewsView(getActivity(), urls.get(position), 0);
                }
            }
        });
    }
}
