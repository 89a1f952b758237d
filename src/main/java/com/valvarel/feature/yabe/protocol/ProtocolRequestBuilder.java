/*
 * Turns NetworkTask objects into ready-to-send NetworkRequest objects for a JSON-over-HTTP
 * service. Each build method uses the task's getWhat() value as an index into a shared route table
 * and appends that route to the base URL. For a GET it then adds query text; for a POST it fills a
 * UTF-8 URL-encoded form body, usually with one JSON field. Most requests also carry the common
 * fields from appendCommonParams: account id and token when a valid account exists, device id, a
 * clock-adjusted timestamp, channel and version values. setBaseUrl must be called before any
 * build, and every builder returns null for a null task.
 */
package com.valvarel.feature.yabe.protocol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.valvarel.common.DeviceInfo;
import com.valvarel.core.AbstractModule;
import com.valvarel.core.VersionInfo;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Like;
import com.valvarel.feature.yabe.model.Page;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.Recommend;
import com.valvarel.feature.yabe.protocol.models.CreateComment;
import com.valvarel.feature.yabe.protocol.models.CreateItem;
import com.valvarel.feature.yabe.protocol.models.CreateItemFavorite;
import com.valvarel.feature.yabe.protocol.models.CreateItemPic;
import com.valvarel.feature.yabe.protocol.models.CreatePost;
import com.valvarel.feature.yabe.protocol.models.DeleteItemRequestParam;
import com.valvarel.feature.yabe.protocol.models.FindComments;
import com.valvarel.feature.yabe.protocol.models.FindCommentsResult;
import com.valvarel.feature.yabe.protocol.models.FindItemFavorite;
import com.valvarel.feature.yabe.protocol.models.FindItems;
import com.valvarel.feature.yabe.protocol.models.FindLikes;
import com.valvarel.feature.yabe.protocol.models.FindSellingItems;
import com.valvarel.feature.yabe.protocol.models.FindTopics;
import com.valvarel.feature.yabe.protocol.models.GetItem;
import com.valvarel.feature.yabe.protocol.models.GetOtherPosts;
import com.valvarel.feature.yabe.protocol.models.GetPost;
import com.valvarel.feature.yabe.protocol.models.ItemBidJson;
import com.valvarel.feature.yabe.protocol.models.Location;
import com.valvarel.feature.yabe.protocol.models.LoginRequest;
import com.valvarel.feature.yabe.protocol.models.MessageItems;
import com.valvarel.feature.yabe.protocol.models.ModifyItemPic;
import com.valvarel.feature.yabe.protocol.models.ModifyItemStock;
import com.valvarel.feature.yabe.protocol.models.OfferPriceRequestParam;
import com.valvarel.feature.yabe.protocol.models.OfflineItem;
import com.valvarel.feature.yabe.protocol.models.OnlineItem;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import com.valvarel.feature.yabe.protocol.models.PointsBillRequestParam;
import com.valvarel.feature.yabe.protocol.models.RegistRequest;
import com.valvarel.feature.yabe.protocol.models.RemoveComment;
import com.valvarel.feature.yabe.protocol.models.RemoveItemFavorite;
import com.valvarel.feature.yabe.protocol.models.ResellItem;
import com.valvarel.feature.yabe.protocol.models.ResetPasswordRequest;
import com.valvarel.feature.yabe.protocol.models.ThirdLoginParam;
import com.valvarel.feature.yabe.protocol.models.TransactionOrderParam;
import com.valvarel.feature.yabe.protocol.models.TransactionPaymentParam;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.BitmapUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Apart from the static route table, an instance holds only its settings: base URL, time offset
 * and context. No request state carries over between calls, so once the base URL is set the build
 * methods can be called in any order.
 */
public class ProtocolRequestBuilder {
	/**
	 * Milliseconds added to System.currentTimeMillis() for every ts field; the default 0 sends the
	 * plain device clock.
	 */
	private long timeOffset = 0;
	/**
	 * Set only through setBaseUrl and concatenated verbatim in front of every route. The routes
	 * have no leading slash, so the base URL must supply the separator itself.
	 */
	private String baseUrl;
	private AbstractModule config;
	/**
	 * Shared by every instance and indexed by NetworkTask.getWhat(). The 107 slots cover indexes 0
	 * to 0x6a (106), which is the highest index filled, so a larger what value throws
	 * ArrayIndexOutOfBoundsException. Every index from 0 to 0x6a has a route except 0x0f.
	 */
	private static String[] routes = new String[107];
	
	/**
	 * Context used to read the device id, version name, network type and screen values for the
	 * common and device-info fields.
	 */
	private Context context;
	
	/**
	 * Refills the static route table on each construction with the same values, so a second
	 * builder leaves the routes that earlier builders see unchanged. The base URL is not set here;
	 * setBaseUrl has to follow before the first build call.
	 */
	public ProtocolRequestBuilder(AbstractModule config, Context context) {
		initRoutes();
		this.config = config;
		this.context = context;
	}
	
	/**
	 * Maps each request code to its path relative to the base URL. A path ending in "?" lets a
	 * builder append commonQuery() text straight after it, and the GET builders add no separator
	 * of their own. Paths without "?" are reached by builders that put their fields in a form body
	 * or add their own separator.
	 */
	private void initRoutes() {
		// No index is assigned twice here, so the order of these assignments has no effect on the
		// table.
		routes[0x00] = "user/get_verification_code.json?";
		routes[0x01] = "login.json?";
		routes[0x11] = "logout.json?";
		routes[0x02] = "user/regist.json?";
		routes[0x03] = "modifyuser.json";
		routes[0x04] = "modifylbs.json?";
		
		routes[0x10] = "get_my_profile.json?";
		routes[0x0c] = "find_user_favorite.json?";
		routes[0x0d] = "create_user_favorite.json?";
		routes[0x0e] = "remove_user_favorite.json?";
		routes[0x18] = "get_user_profile.json?";
		
		routes[0x12] = "item_bid/create_item_bid.json";
		routes[0x13] = "item_bid/cancel_item_bid.json?";
		routes[0x14] = "item_bid/accept_item_bid.json?";
		routes[0x15] = "item_bid/reject_item_bid.json";
		routes[0x17] = "item_bid/find_item_bids_for_buyer.json?";
		routes[0x16] = "item_bid/find_bided_items.json";
		routes[0x19] = "corner/get_user_corner.json?";
		routes[0x1a] = "like/create_like.json?";
		routes[0x1b] = "like/remove_like.json?";
		routes[0x1d] = "like/get_like_count.json?";
		routes[0x1c] = "initconf.json?";
		routes[0x1f] = "item/create_item.json?";
		routes[0x20] = "item/modify_item.json";
		routes[0x21] = "item/online_item.json";
		routes[0x22] = "item/offline_item.json";
		routes[0x23] = "item/get_item.json";
		routes[0x24] = "item/find_selling_items.json";
		routes[0x25] = "index/find_items.json?";
		routes[0x26] = "upload.json";
		routes[0x27] = "item_comment/create_item_comment.json";
		routes[0x28] = "item_comment/remove_item_comment.json";
		routes[0x29] = "item_comment/find_item_comments.json";
		routes[0x2d] = "item_pic/create_item_pic.json";
		routes[0x2e] = "item_pic/create_item_pics.json";
		routes[0x2f] = "item_pic/modify_item_pic.json";
		routes[0x30] = "item_pic/find_item_pics.json";
		routes[0x2c] = "item_favorite/find_favorite_items_for_buyer.json";
		routes[0x31] = "transaction/find_buyed_items.json";
		routes[0x32] = "transaction/find_selled_items.json";
		routes[0x33] = "find_comment_reply.json?";
		routes[0x34] = "get_comment_reply_num.json?";
		routes[0x35] = "set_umeng_token.json?";
		routes[0x36] = "like/find_like_nicknames.json?";
		routes[0x37] = "link/get_user_link_map.json?";
		routes[0x2a] = "item_favorite/create_item_favorite.json";
		routes[0x2b] = "item_favorite/remove_item_favorite.json";
		routes[0x38] = "item_favorite/remove_item_favorites.json";

		routes[0x05] = "create_user_address_info.json?";
		// Code 0x06 already carries a query field, type=modify. Text appended directly after it
		// runs into that value instead of starting a new field, so a builder that adds a query to
		// this route has to begin with "&".
		routes[0x06] = "modify_user_address_info.json?type=modify";
		routes[0x07] = "modify_user_address_info.json?";
		
		routes[0x08] = "get_user_address_info.json?";
		routes[0x09] = "find_user_address_info.json?";
		routes[0x0a] = "create_address_book.json";
		routes[0x0b] = "update_address_book.json?";
		
		// Codes 0x1e and 0x25 share the same path but stay separate codes in the task that carries
		// them.
		routes[0x1e] = "index/find_items.json?";
		routes[0x39] = "find_em_users.json?";
		routes[0x3a] = "create_suggestion.json?";
		routes[0x3b] = "item/remove_item.json";
		routes[0x3c] = "transaction/get_transaction.json";
		routes[0x3d] = "transaction/payment.json";
		routes[0x3e] = "transaction/delivery.json";
		routes[0x3f] = "transaction/receipt.json";
		routes[0x40] = "share/get_share_item_url.json";
		routes[0x41] = "item/modify_item_stock.json";
		routes[0x42] = "post/create_post.json";
		routes[0x43] = "link/find_follow_user_links.json?";
		routes[0x44] = "post/get_post.json";
		routes[0x45] = "news/find_user_news.json?";
		routes[0x46] = "item/re_sell_item.json?";
		routes[0x47] = "post/remove_post.json";
		routes[0x48] = "message/find_user_notify_messages.json?";
		routes[0x49] = "post/find_posts.json?";
		routes[0x4a] = "find_users.json?";
		routes[0x4b] = "like/find_like_users.json?";
		routes[0x4c] = "link/find_sys_recommend_users.json?";
		routes[0x4d] = "link/create_follows.json?";
		routes[0x4e] = "post/modify_post.json?";
		routes[0x4f] = "item/un_pass_item.json?";
		routes[0x50] = "post/remove_post_for_sys.json?";
		routes[0x51] = "link/remove_follow.json?";
		routes[0x52] = "link/create_follow.json?";
		routes[0x53] = "user/login.json?";
		routes[0x54] = "user/is_valid_verification_code.json?";
		routes[0x55] = "user/reset_password.json?";
		routes[0x56] = "user/upload.json";
		routes[0x57] = "square/find_topic_posts.json?";
		routes[0x58] = "tag/find_tags.json";
		routes[0x59] = "util/get_url_info.json?";
		routes[0x5a] = "post_retweet/create_post_retweet.json";
		routes[0x5b] = "post_retweet/find_my_post_retweets.json?";
		
		routes[0x61] = "link/modify_follow.json";
		
		routes[0x5c] = "user_score/get_user_score.json?";
		routes[0x5d] = "user_score/find_user_score_bills.json";
		
		routes[0x5e] = "link/find_user_fans.json?";
		
		routes[0x5f] = "user/external_account_login.json";
		routes[0x60] = "user/external_account_regist.json";
		
		routes[0x62] = "post/get_post_detail.json";	
		routes[0x63] = "item/get_item_detail.json";
		
		// 0x6a is the last slot of the 107-entry array.
		routes[0x6a] = "post_order/create_post_order.json";
		routes[0x64] = "post_order/find_post_orders.json";
		routes[0x65] = "post_order/find_other_post_orders.json";
		routes[0x66] = "post_order/find_my_post_orders.json";
		
		routes[0x67] = "post/close_post.json";
		
		routes[0x68] = "post_order/accept_post_order.json";
		routes[0x69] = "post_order/reject_post_order.json";
	}

	/**
	 * Builds a GET that marks an address for deletion. The URL is the common query, then &id= with
	 * the address id, then &type=delete. The param_address_id param must be a String or the cast
	 * throws ClassCastException; a missing one is concatenated as the text null. Neither value is
	 * URL-encoded.
	 */
	public NetworkRequest buildDeleteAddress(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + commonQuery() + "&id="
					+ (String) task.getParam("param_address_id") + "&type=delete");
		}
		return request;
	}

	/**
	 * The one GET builder that sends no query at all. The URL is the base URL plus the route, so
	 * the server receives no account token, device id or timestamp.
	 */
	public NetworkRequest buildSimpleGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds a GET whose URL ends in the common query and nothing more. With no account logged in,
	 * the query starts at d_id, because u_id and tk are skipped.
	 */
	public NetworkRequest buildSignedGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + commonQuery());
		}
		return request;
	}

	/**
	 * Builds a POST for one address-book batch, with the common fields plus totalnum, currnum,
	 * bdata and mobile. Every value passes through String.valueOf, so any param type is accepted
	 * and a missing param is sent as the text null rather than failing.
	 */
	public NetworkRequest buildAddressBookSync(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			entities.add(new BasicNameValuePair("totalnum", String.valueOf(task
					.getParam("totalnum"))));
			entities.add(new BasicNameValuePair("currnum", String.valueOf(task
					.getParam("currnum"))));
			entities.add(new BasicNameValuePair("bdata", String.valueOf(task.getParam("address_book"))));
			entities.add(new BasicNameValuePair("mobile", String.valueOf(task
					.getParam("param_mobile"))));
			// The form entity percent-encodes names and values as UTF-8, so the address-book text
			// may hold any characters, including & and =.
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds the same URL as buildSignedGet: route followed directly by the common query.
	 */
	public NetworkRequest buildAuthGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());

		}
		return request;
	}

	/**
	 * Builds a POST for a price offer. The param under key offer_pirce is either an
	 * OfferPriceRequestParam or some other object whose toString() is already the item_bid_json
	 * text to send.
	 */
	public NetworkRequest buildOfferPrice(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			Object given = task.getParam("offer_pirce");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			if (given instanceof OfferPriceRequestParam) {
				// A fresh OfferPriceRequestParam is built from seller_id, bid_price and
				// buyer_remark only; item_id is not passed to it. The item id goes in its own id
				// field, after DeviceInfo.encrypt.
				OfferPriceRequestParam param = (OfferPriceRequestParam) given;
				entities.add(new BasicNameValuePair("item_bid_json", new OfferPriceRequestParam(param.seller_id,
						param.bid_price, param.buyer_remark).toString()));
				entities.add(new BasicNameValuePair("id", DeviceInfo.encrypt(param.item_id)));
			} else {
				// Accepting/refusing a bid (20, 21) holds an AcceptOfferPriceRequestParam, sent as
				// is as item_bid_json
				entities.add(new BasicNameValuePair("item_bid_json", given.toString()));
			}
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds the same URL as buildSignedGet.
	 */
	public NetworkRequest buildSignedPlainGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + commonQuery());
		}

		return request;
	}

	/**
	 * Builds a POST that creates an item. CreateItem splits the Goods into item fields and a
	 * picture list, and AndroidUtils.toJson serializes them into item_json and item_pic_json. The
	 * goods param must be a Goods, or the cast throws ClassCastException.
	 */
	public NetworkRequest buildCreateItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			CreateItem createItem = new CreateItem((Goods) task.getParam("goods"));
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", AndroidUtils.toJson(createItem.item)));
			entities.add(new BasicNameValuePair("item_pic_json", AndroidUtils.toJson(createItem.itemsPic)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds the same body and URL as buildCreateItem, step by step; only the local variable for
	 * the Goods differs.
	 */
	public NetworkRequest buildCreateItemLegacy(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			Goods goods = (Goods) task.getParam("goods");

			CreateItem createItem = new CreateItem(goods);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", AndroidUtils.toJson(createItem.item)));
			entities.add(new BasicNameValuePair("item_pic_json", AndroidUtils.toJson(createItem.itemsPic)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds a POST that creates a post, using a NetworkRequest made with the extra constructor
	 * value abity_network_upload. CreatePost is built from the Goods stored under the post key,
	 * and its good part is sent as post_json.
	 */
	public NetworkRequest buildCreatePostUpload(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task, "abity_network_upload");
			request.setMethod("POST");

			Goods goods = (Goods) task.getParam("post");
			CreatePost createPost = new CreatePost(goods);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_json", AndroidUtils.toJson(createPost.good)));

			// item_pic_json is left out entirely when there are no pictures, whether the array is
			// null or has length 0; it is never sent as an empty array.
			if (createPost.itemsPic != null && createPost.itemsPic.length > 0) {
				entities.add(new BasicNameValuePair("item_pic_json", AndroidUtils.toJson(createPost.itemsPic)));
			}
			// Unlike the pictures, tag_json is added unconditionally, with whatever the tag_json
			// param holds serialized by AndroidUtils.toJson.
			entities.add(new BasicNameValuePair("tag_json", AndroidUtils.toJson(task.getParam("tag_json"))));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds a POST that removes an item. The task's String id is set on a DeleteItemRequestParam,
	 * and its toString() is sent as item_json.
	 */
	public NetworkRequest buildDeleteItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			DeleteItemRequestParam param = new DeleteItemRequestParam();
			param.id = (String) task.getParam("id");
			entities.add(new BasicNameValuePair("item_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Uses the same DeleteItemRequestParam as buildDeleteItem, but sends it under post_json
	 * instead of item_json; the route still comes from the task code.
	 */
	public NetworkRequest buildDeletePost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			DeleteItemRequestParam param = new DeleteItemRequestParam();
			param.id = (String) task.getParam("id");
			entities.add(new BasicNameValuePair("post_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds a POST that puts an item on sale. The String id is wrapped in an OnlineItem and sent
	 * as item_json through its toString().
	 */
	public NetworkRequest buildOnlineItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			OnlineItem onlineItem = new OnlineItem(id);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", onlineItem.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}

	/**
	 * Mirrors buildOnlineItem, with an OfflineItem built from the same String id param.
	 */
	public NetworkRequest buildOfflineItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			OfflineItem offlineItem = new OfflineItem(id);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", offlineItem.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}

	/**
	 * Builds a POST that reads one item. GetItem carries the item id and the seller id and is
	 * serialized by its own toString(); buildGetItemJson sends the same object through
	 * AndroidUtils.toJson instead.
	 */
	public NetworkRequest buildGetItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			String sellerId = (String) task.getParam("sellerId");
			GetItem getItem = new GetItem(id, sellerId);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", getItem.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}

	/**
	 * The task supplies a finished FindSellingItems under find_seller_item. A missing one throws
	 * NullPointerException at toString(), after the request object has already been created.
	 */
	public NetworkRequest buildFindSellingItems(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			FindSellingItems findSellingParam = (FindSellingItems) task.getParam("find_seller_item");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", findSellingParam.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}

		return request;
	}

	/**
	 * Sends a FindLikes built from the target's String id as like_json.
	 */
	public NetworkRequest buildFindLikes(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			FindLikes findLikes = new FindLikes(id);

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("like_json", findLikes.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * do nothing
	 */
	public NetworkRequest buildNoop(NetworkTask task) {
		// Returns null for every task, null or not, so a caller gets the same result here as for a
		// null task.
		return null;
	}

	/**
	 * Builds a POST for a page of retweets, with startRow and pageSize in a Page sent as
	 * post_retweet_json. Both params are unboxed from Integer, so a missing one throws
	 * NullPointerException. The common fields go both in the body and in the URL, and the two ts
	 * values can differ by a few milliseconds, because commonQuery reads the clock again.
	 */
	public NetworkRequest buildFindPostRetweets(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			int startRow = (Integer) task.getParam("startRow");
			int pageSize = (Integer) task.getParam("pageSize");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_retweet_json", new Page(startRow, pageSize).toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());

		}
		return request;
	}

	/**
	 * Builds a topic-page POST. Start row, page size and topic id are unboxed ints passed to
	 * FindTopics as topic_json. As in buildFindPostRetweets, the common fields appear in both the
	 * body and the URL.
	 */
	public NetworkRequest buildFindTopics(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			int startRow = (Integer) task.getParam("startRow");
			int pageSize = (Integer) task.getParam("pageSize");
			int id = (Integer) task.getParam("id");

			FindTopics topics = new FindTopics(startRow, pageSize, id);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("topic_json", topics.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
		}
		return request;
	}

	/**
	 * Builds a news-feed query. Eight task params feed FindItems in the order eventType,
	 * objectType, linkType, ownerId, anchorId, pageSize, a fixed 0, startRow, endDate. That is not
	 * the order in which they are read, so any change must follow the FindItems constructor.
	 */
	public NetworkRequest buildFindUserNews(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			String linkType = (String) task.getParam("linkType");
			String eventType = (String) task.getParam("eventType");
			String objectType = (String) task.getParam("objectType");
			// startRow and pageSize must be present Integers, or unboxing throws
			// NullPointerException. The String params may be null and are passed on unchanged.
			int startRow = (Integer) task.getParam("startRow");
			int pageSize = (Integer) task.getParam("pageSize");
			String anchorId = (String) task.getParam("anchorId");
			String ownerId = (String) task.getParam("ownerId");
			String endDate = (String) task.getParam("endDate");

			FindItems userNews = new FindItems(eventType, objectType, linkType, ownerId, anchorId, pageSize, 0,
					startRow, endDate);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("user_news_json", userNews.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());

		}
		return request;
	}

	/**
	 * Builds a POST that uploads one file as Base64 text in the stream field, with type taken from
	 * fileType and contenttype from param_content_type. mobile is added only when param_mobile is
	 * set.
	 */
	public NetworkRequest buildUploadImage(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			entities.add(new BasicNameValuePair("type", (String) task.getParam("fileType")));
			entities.add(new BasicNameValuePair("contenttype", (String) task.getParam("param_content_type")));

			if (task.getParam("param_mobile") != null) {
				entities.add(new BasicNameValuePair("mobile", (String) task.getParam("param_mobile")));
			}

			// The audio test comes first, so a path with fileType "audio" is never decoded as a
			// bitmap. A path with any other fileType takes the image branch below.
			if (task.getParam("param_img_bytes") != null && "audio".equals(task.getParam("fileType"))) {
				// A voice (mp3) is no picture: the file is uploaded as is; if it can't be read, no
				// stream is sent
				try {
					RandomAccessFile file = new RandomAccessFile((String) task.getParam("param_img_bytes"), "r");
					// The array is sized from the file length cast to int, and readFully fills it
					// completely. close() is reached only when opening and reading both succeed.
					byte[] bytes = new byte[(int) file.length()];
					file.readFully(bytes);
					file.close();
					// Base64.DEFAULT breaks its output into lines. The form encoding then
					// percent-encodes those line breaks along with the rest of the value.
					entities.add(new BasicNameValuePair("stream", Base64.encodeToString(bytes, Base64.DEFAULT)));
				} catch (IOException e) {
				}
			} else if (task.getParam("param_img_bytes") != null) {
				// The image path goes in the same param_img_bytes key; the param holds a file
				// path, not bytes.
				String path = (String) task.getParam("param_img_bytes");
				// The rotation is read from the file at the path, not from the decoded bitmap.
				int rotation = BitmapUtils.getRotationDegrees(path);
				// Decodes the image scaled against a 700 by 700 bound, then rotates it by the read
				// number of degrees when that number is not 0.
				Bitmap bitmap = BitmapUtils.decodeScaledFile(path, 700f, 700f);
				if (rotation != 0) {
					bitmap = BitmapUtils.rotateBitmap(bitmap, rotation, true);
				}
				// The bitmap, possibly rotated, becomes JPEG bytes and then Base64 text. When
				// param_img_bytes is null the request is still built, just without a stream field.
				byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
				entities.add(new BasicNameValuePair("stream", Base64.encodeToString(bytes, Base64.DEFAULT)));
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}
	


	/**
	 * Builds the same image upload as the non-audio branch of buildUploadImage, on a request made
	 * with abity_network_upload. There is no audio branch here: any path is treated as an image.
	 */
	public NetworkRequest buildUploadImageAbity(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task, "abity_network_upload");
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			entities.add(new BasicNameValuePair("type", (String) task.getParam("fileType")));
			entities.add(new BasicNameValuePair("contenttype", (String) task.getParam("param_content_type")));

			if (task.getParam("param_mobile") != null) {
				entities.add(new BasicNameValuePair("mobile", (String) task.getParam("param_mobile")));
			}

			if (task.getParam("param_img_bytes") != null) {
				String path = (String) task.getParam("param_img_bytes");
				int rotation = BitmapUtils.getRotationDegrees(path);
				Bitmap bitmap = BitmapUtils.decodeScaledFile(path, 700f, 700f);
				if (rotation != 0) {
					bitmap = BitmapUtils.rotateBitmap(bitmap, rotation, true);
				}
				byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
				entities.add(new BasicNameValuePair("stream", Base64.encodeToString(bytes, Base64.DEFAULT)));
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Unlike buildUploadImage, adds the mobile field even when param_mobile is null. It also skips
	 * the rotation step, so the image is sent as decoded from the file, scaled against 700 by 700.
	 */
	public NetworkRequest buildUploadStream(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			entities.add(new BasicNameValuePair("type", (String) task.getParam("fileType")));
			entities.add(new BasicNameValuePair("contenttype", (String) task.getParam("param_content_type")));
			entities.add(new BasicNameValuePair("mobile", (String) task.getParam("param_mobile")));

			if (task.getParam("param_img_bytes") != null) {
				String path = (String) task.getParam("param_img_bytes");
				Bitmap bitmap = BitmapUtils.decodeScaledFile(path, 700f, 700f);
				byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
				entities.add(new BasicNameValuePair("stream", Base64.encodeToString(bytes, Base64.DEFAULT)));
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}
	
	/**
	 * Builds a POST that creates a comment. Seller, reply-to user and text go into CreateComment
	 * as item_comment_json, and the item id is sent on its own as an encrypted id field. The
	 * comment param must be non-null, since its getters are called at once.
	 */
	public NetworkRequest buildCreateComment(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			
			Comment comment = (Comment) task.getParam("comment");
			CreateComment createComment = new CreateComment(comment.getSellerId(), comment.getReplyToUserId(), comment.getContent());
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_comment_json", createComment.toString()));
			entities.add(new BasicNameValuePair("id", DeviceInfo.encrypt(comment.itemId)));

 			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}

		return request;
	}
	
	/**
	 * Removing a comment takes three String params, the comment id, item id and seller id, passed
	 * to RemoveComment in that order.
	 */
	public NetworkRequest buildRemoveComment(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			String id = (String) task.getParam("id");
			String itemId = (String) task.getParam("itemId");
			String sellerId = (String) task.getParam("sellerId");
			
			RemoveComment removeComment = new RemoveComment(id, itemId, sellerId);
			
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
 			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_comment_json", removeComment.toString()));

 			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}

		return request;
	}
	
	/**
	 * The OrderParam is read from a param whose key is the same as the form field,
	 * post_order_json, and its toString() is the JSON that is sent.
	 */
	public NetworkRequest buildCreateOrder(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			OrderParam cp = (OrderParam)task.getParam("post_order_json");
			
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
 			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_order_json", cp.toString()));

 			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}

		return request;
	}
	

	/**
	 * Turns the common fields into query text with no leading "?" or "&"; the route or the caller
	 * supplies the separator. With no account the result looks like d_id=…&ts=…&p=…&ver=…&c_id=….
	 * Each call reads the clock and the account again, so two calls can give different text.
	 */
	public String commonQuery() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		this.appendCommonParams(params);
		return joinParams(params);
	}
	
	/**
	 * The offset is in milliseconds and may be negative. It applies to every later ts: an offset
	 * of -2000 with the clock at 1,000,000 sends ts=998000.
	 */
	public void setTimeOffset(long offset) {
		this.timeOffset = offset;
	}
	

	/**
	 * The value is neither checked nor normalized; it is used verbatim as the URL prefix.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Appends the shared fields in a fixed order: u_id and tk only when ServiceManager has a valid
	 * account, then d_id, ts, p, ver (skipped if the version can't be read) and c_id. A null list
	 * is left untouched. Query strings and form bodies are both built from this same list.
	 */
	public void appendCommonParams(ArrayList<NameValuePair> params) {
		if (params != null) {
			// user id add here
			if (ServiceManager.getInstance().getValidAccount() != null) {
				params.add(new BasicNameValuePair("u_id", ServiceManager.getInstance().getValidAccount().getId()));
				params.add(new BasicNameValuePair("tk", ServiceManager.getInstance().getValidAccount().getToken()));
			}

			// device id
			params.add(new BasicNameValuePair("d_id", DeviceInfo.getDeviceId(context)));
			// The ts value is the device clock plus timeOffset: with the clock at 1,700,000 and an
			// offset of 300, ts is "1700300".
			params.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis() + this.timeOffset)));

			// add other info
			params.add(new BasicNameValuePair("p", VersionInfo.getChannel()));
			// A NameNotFoundException drops only ver. The stack trace is printed, and c_id and
			// everything added afterwards still go out.
			try {
				params.add(new BasicNameValuePair("ver", VersionInfo.readVersionName(context)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// c_id comes from VersionInfo.getVersionName(), which is a separate call from the
			// context-based readVersionName used for ver.
			params.add(new BasicNameValuePair("c_id", VersionInfo.getVersionName()));
		}
	}

	/**
	 * The declared return type is NetworkTask but the method returns a NetworkRequest, which
	 * compiles only because NetworkRequest is assignable to NetworkTask; callers need a cast to
	 * reach the request methods. transaction_json holds the transaction id and the payment_mode
	 * string.
	 */
	public NetworkTask buildTransactionPayment(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			String paymentMode = (String) task.getParam("payment_mode");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			TransactionPaymentParam param = new TransactionPaymentParam();
			param.id = id;
			param.payment_mode = paymentMode;
			entities.add(new BasicNameValuePair("transaction_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Sends a TransactionOrderParam that carries only the transaction id, as transaction_json.
	 */
	public NetworkTask buildTransactionOrder(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			TransactionOrderParam param = new TransactionOrderParam();
			param.id = id;
			entities.add(new BasicNameValuePair("transaction_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds the same body and URL as buildTransactionOrder.
	 */
	public NetworkTask buildTransactionOrderCopy(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			TransactionOrderParam param = new TransactionOrderParam();
			param.id = id;
			entities.add(new BasicNameValuePair("transaction_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The share_item_json param's toString() is sent as it is. A missing param throws
	 * NullPointerException.
	 */
	public NetworkTask buildShareItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("share_item_json", task.getParam("share_item_json").toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Both id and stock must be String params. They are set directly on a ModifyItemStock, which
	 * is sent as item_json.
	 */
	public NetworkTask buildModifyItemStock(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			String stock = (String) task.getParam("stock");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			ModifyItemStock param = new ModifyItemStock();
			param.id = id;
			param.stock = stock;

			entities.add(new BasicNameValuePair("item_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}
	
	/**
	 * Repeats buildCreatePostUpload step for step, including the abity_network_upload request tag
	 * and the optional item_pic_json field.
	 */
	public NetworkRequest buildCreatePostAbity(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task, "abity_network_upload");
			request.setMethod("POST");

			Goods goods = (Goods) task.getParam("post");
			CreatePost createPost = new CreatePost(goods);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_json", AndroidUtils.toJson(createPost.good)));

			if (createPost.itemsPic != null && createPost.itemsPic.length > 0) {
				entities.add(new BasicNameValuePair("item_pic_json", AndroidUtils.toJson(createPost.itemsPic)));
			}
			entities.add(new BasicNameValuePair("tag_json", AndroidUtils.toJson(task.getParam("tag_json"))));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * id and user_id must be Integer params, possibly null, and are passed boxed to GetPost. The
	 * result is serialized with AndroidUtils.toJson, not toString().
	 */
	public NetworkRequest buildGetPost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			Integer id = (Integer) task.getParam("id");
			Integer userId = (Integer) task.getParam("user_id");
			GetPost getPost = new GetPost(id, userId);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_json", AndroidUtils.toJson(getPost)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}
	
	/**
	 * Uses the same GetItem as buildGetItem, but post_json-style serialization through
	 * AndroidUtils.toJson rather than the object's own toString().
	 */
	public NetworkRequest buildGetItemJson(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			String sellerId = (String) task.getParam("sellerId");
			GetItem getItem = new GetItem(id, sellerId);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", AndroidUtils.toJson(getItem)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}
	
	/**
	 * Builds the same GetPost as buildGetPost, but from String params parsed with Integer.valueOf:
	 * id "42" and user_id "7" become GetPost(42, 7). Text that is missing or not a number throws
	 * NumberFormatException, which is not caught here.
	 */
	public NetworkRequest buildGetPostByIds(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String id = (String) task.getParam("id");
			String userId = (String) task.getParam("user_id");
			GetPost getPost = new GetPost(Integer.valueOf(id),Integer.valueOf(userId));
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_json", AndroidUtils.toJson(getPost)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}

	/**
	 * Sends a ResellItem built from the String id as item_json.
	 */
	public NetworkRequest buildResellItem(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			String id = (String) task.getParam("id");
			ResellItem resellItem = new ResellItem(id);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_json", resellItem.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}

	/**
	 * Sends the target URL as a form field. The form encoding escapes the URL's own ? and &
	 * characters, so they don't split the body.
	 */
	public NetworkRequest buildFetchUrlInfo(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("url", (String) task.getParam("url")));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The body holds the common fields only; which action runs depends entirely on the route
	 * picked by the task code.
	 */
	public NetworkRequest buildCommonPost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds a follow request with hand-made JSON. friend_user_id is parsed to Long: if it is
	 * "abc" or null, the exception is caught and printed, user_follow_json is left out, and the
	 * request is still returned with the common fields only.
	 */
	public NetworkRequest buildFollowUser(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			String friendUserId = (String) task.getParam("friend_user_id");
			String markName = (String) task.getParam("mark_name");

			JSONObject json = new JSONObject();
			try {
				json.put("friend_user_id", Long.valueOf(friendUserId));
				// With org.json, putting a null mark_name removes the key instead of storing a
				// null, so the JSON then holds only friend_user_id.
				json.put("mark_name", markName);
				entities.add(new BasicNameValuePair("user_follow_json", json.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Params go through String.valueOf before parsing, so Integer, Long and numeric Strings all
	 * work: a user_id of 15 becomes "15" and then 15L. A missing param becomes "null", fails to
	 * parse, and the catch drops post_order_json while the request is still returned.
	 */
	public NetworkRequest buildFindPostOrders(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			String userId = String.valueOf(task.getParam("user_id"));
			String startRow = String.valueOf(task.getParam("startRow"));
			String pageSize = String.valueOf(task.getParam("pageSize"));

			JSONObject json = new JSONObject();
			try {
				json.put("user_id", Long.valueOf(userId));
				json.put("start_row", Integer.valueOf(startRow));
				json.put("page_size", Integer.valueOf(pageSize));

				entities.add(new BasicNameValuePair("post_order_json", json.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}
	
	/**
	 * The local userId actually holds the post_id param. owner_id is parsed as Integer, not Long,
	 * and is added only when DeviceInfo.isEmpty reports the text as not empty. A parse failure at
	 * any step drops the whole post_order_json.
	 */
	public NetworkRequest buildFindOtherPostOrders(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			String userId = String.valueOf(task.getParam("post_id"));
			String startRow = String.valueOf(task.getParam("startRow"));
			String pageSize = String.valueOf(task.getParam("pageSize"));
			// String.valueOf turns a missing ownerId param into the text null before isEmpty sees
			// it.
			String ownerId = String.valueOf(task.getParam("ownerId"));

			JSONObject json = new JSONObject();
			try {
				json.put("post_id", Long.valueOf(userId));
				json.put("start_row", Integer.valueOf(startRow));
				json.put("page_size", Integer.valueOf(pageSize));
				if(!DeviceInfo.isEmpty(ownerId)){
					json.put("owner_id", Integer.valueOf(ownerId));
				}
				entities.add(new BasicNameValuePair("post_order_json", json.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	
	/**
	 * Sends {"id": n} as post_json, with the id parsed to Long. Text that does not parse leaves
	 * the body with the common fields only.
	 */
	public NetworkRequest buildRemovePost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			String id = String.valueOf(task.getParam("id"));

			JSONObject json = new JSONObject();
			try {
				json.put("id", Long.valueOf(id));
				entities.add(new BasicNameValuePair("post_json", json.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}
	
	/**
	 * Both id and user_id are parsed as Long into post_order_json; either failing drops the field.
	 */
	public NetworkRequest buildPostOrderById(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			String id = String.valueOf(task.getParam("id"));
			String userId = String.valueOf(task.getParam("user_id"));

			JSONObject json = new JSONObject();
			try {
				json.put("id", Long.valueOf(id));
				json.put("user_id", Long.valueOf(userId));
				entities.add(new BasicNameValuePair("post_order_json", json.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * itemId and sellerId are Strings; startRow and pageSize are unboxed ints. All four go to
	 * FindComments and are sent as item_comment_json.
	 */
	public NetworkRequest buildFindComments(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String itemId = (String) task.getParam("itemId");
			String sellerId = (String) task.getParam("sellerId");
			int startRow = (Integer) task.getParam("startRow");
			int pageSize = (Integer) task.getParam("pageSize");

			FindComments findComment = new FindComments(itemId, sellerId, startRow, pageSize);

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_comment_json", findComment.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The goods id fills both of the first two arguments of CreateItemFavorite, followed by the
	 * seller id and the post type from the same Goods.
	 */
	public NetworkRequest buildCreateItemFavorite(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			Goods goods = (Goods) task.getParam("goods");
			CreateItemFavorite createItemFavorite = new CreateItemFavorite(goods.getId(), goods.getId(),
					goods.getSellerId(), goods.getPosttype());

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_favorite_json", createItemFavorite.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Removing a favorite needs only the String item id and seller id, sent in RemoveItemFavorite
	 * as item_favorite_json.
	 */
	public NetworkRequest buildRemoveItemFavorite(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String itemId = (String) task.getParam("itemId");
			String sellerId = (String) task.getParam("sellerId");

			RemoveItemFavorite removeItemFavorite = new RemoveItemFavorite(itemId, sellerId);
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_favorite_json", removeItemFavorite.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The task supplies a finished FindItemFavorite under the key protocol_element, and its
	 * toString() is sent.
	 */
	public NetworkRequest buildFindItemFavorite(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			FindItemFavorite param = (FindItemFavorite) task.getParam("protocol_element");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_favorite_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * CreateItemPic combines the item id with the Pic's URL and first-picture value. The pic param
	 * must be non-null.
	 */
	public NetworkRequest buildCreateItemPic(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String itemId = (String) task.getParam("itemId");
			Pic pic = (Pic) task.getParam("pic");

			CreateItemPic createItemPic = new CreateItemPic(itemId, pic.getUrl(), pic.getFirstPic());
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_pic_json", createItemPic.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The transaction param must already be a String, because of the cast. buildTransactionPost
	 * accepts any object and calls toString() on it.
	 */
	public NetworkRequest buildTransactionPayload(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("transaction_json", (String) task.getParam("transaction")));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}

		return request;
	}

	/**
	 * item_id is a plain form field next to the whole Pic array serialized as JSON.
	 * buildModifyItemPic instead puts the item id inside a single picture's JSON.
	 */
	public NetworkRequest buildModifyItemPics(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			Pic[] pics = (Pic[]) task.getParam("pics");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_id", (String) task.getParam("itemId")));
			entities.add(new BasicNameValuePair("item_pic_json", AndroidUtils.toJson(pics)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * ModifyItemPic takes the Pic's id, the item id, the URL and the first-picture value, in that
	 * order.
	 */
	public NetworkRequest buildModifyItemPic(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			String itemId = (String) task.getParam("itemId");
			Pic pic = (Pic) task.getParam("pic");

			ModifyItemPic modifyItemPic = new ModifyItemPic(pic.getId(), itemId, pic.getUrl(), pic.getFirstPic());
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_pic_json", modifyItemPic.toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Bid paging reuses the FindCommentsResult.Page type, serialized through AndroidUtils.toJson
	 * as item_bid_json.
	 */
	public NetworkTask buildItemBidPage(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			FindCommentsResult.Page page = (FindCommentsResult.Page) task.getParam("item_bid_json");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_bid_json", AndroidUtils.toJson(page)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The ItemBidJson param is serialized through AndroidUtils.toJson, not through its toString().
	 */
	public NetworkTask buildItemBid(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ItemBidJson itemBidJson = (ItemBidJson) task.getParam("item_bid_json");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("item_bid_json", AndroidUtils.toJson(itemBidJson)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The id param may be any object. Its toString() is passed through DeviceInfo.encrypt, and
	 * only the encrypted text is sent.
	 */
	public NetworkRequest buildRemoveById(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			entities.add(new BasicNameValuePair("id", DeviceInfo.encrypt(task.getParam("id").toString())));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Sends the id param's toString() unencrypted as link_user_id. A missing id throws
	 * NullPointerException.
	 */
	public NetworkRequest buildLinkUser(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("link_user_id", task.getParam("id").toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The id param goes through AndroidUtils.toJson as id_list. param_source must be non-null,
	 * since toString() is called on it.
	 */
	public NetworkTask buildIdListSource(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			entities.add(new BasicNameValuePair("id_list", AndroidUtils.toJson(task.getParam("id"))));
			entities.add(new BasicNameValuePair("source", task.getParam("param_source").toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;

	}

	/**
	 * Chooses the body by task code: 0x1a, the create_like route, gets a reduced Like plus a
	 * separate encrypted id; every other code sends the Like param whole.
	 */
	public NetworkTask buildLikeRequest(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			Like like = (Like) task.getParam("like");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			// For 0x1a, a new Like is built from only type and user_id, so the target id stays out
			// of like_json and travels on its own.
			if (task.getWhat() == 0x1a) {
				entities.add(new BasicNameValuePair("like_json", AndroidUtils.toJson(new Like(like.getType(), like
						.getUser_id()))));
				// this is for encrpty id
				entities.add(new BasicNameValuePair("id", DeviceInfo.encrypt(String.valueOf(like.getId()))));
			} else {
				entities.add(new BasicNameValuePair("like_json", AndroidUtils.toJson(like)));
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds the same URL as buildSignedGet.
	 */
	public NetworkTask buildCommonGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
		}
		return request;
	}

	/**
	 * Builds the same URL as buildCommonGet.
	 */
	public NetworkTask buildCommonGetAlt(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
		}
		return request;
	}

	/**
	 * The itemId param follows the common query as &item_id=, without URL encoding.
	 */
	public NetworkTask buildItemGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&item_id=" + (String) task.getParam("itemId"));
		}
		return request;
	}

	/**
	 * The umtk value comes from VersionInfo.getRegistrationId(), read at build time and appended
	 * without encoding.
	 */
	public NetworkTask buildUmtkGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&umtk="
					+ VersionInfo.getRegistrationId());

		}
		return request;
	}

	/**
	 * link_user_id is appended after the common query without encoding; a missing value becomes
	 * the text null.
	 */
	public NetworkTask buildLinkUserGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&link_user_id="
					+ (String) task.getParam("link_user_id"));
		}
		return request;
	}

	/**
	 * Unlike the label in buildLabelGet, the nickname is appended without Uri.encode.
	 */
	public NetworkTask buildNicknameGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&nickname="
					+ (String) task.getParam("param_nick"));
		}
		return request;
	}

	/**
	 * Builds the same URL as buildSignedGet.
	 */
	public NetworkTask buildPlainGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
		}
		return request;
	}

	/**
	 * The user_ids String follows the common query as &ids=, exactly as given.
	 */
	public NetworkTask buildUserIdsGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&ids="
					+ (String) task.getParam("user_ids"));
		}
		return request;
	}

	/**
	 * Each int id becomes its decimal text before serialization, so {3, 17} is sent as the string
	 * array {"3", "17"} in item_id_list. A missing itemIds param throws NullPointerException at
	 * ids.length.
	 */
	public NetworkTask buildItemIdListPost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			int[] ids = (int[]) task.getParam("itemIds");
			String[] strs = new String[ids.length];
			for (int index = 0; index < strs.length; index++) {
				strs[index] = String.valueOf(ids[index]);
			}
			entities.add(new BasicNameValuePair("item_id_list", AndroidUtils.toJson(strs)));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	public NetworkTask buildLabelGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			// Requires a logged-in account. getValidAccount() is dereferenced here without the
			// null check that appendCommonParams makes. The label goes into the URL encoded, as
			// free text may hold spaces, line breaks or '&'.
			String label = (String) task.getParam("param_label");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&content=" + Uri.encode(label) + "&mobile="
					+ ServiceManager.getInstance().getValidAccount().getMobile());
		}
		return request;
	}

	/**
	 * When DeviceInfo.isEmpty reports link_user_id as empty, the URL is the same as
	 * buildCommonGet's; otherwise &link_user_id= and the raw value follow the common query.
	 */
	public NetworkTask buildOptionalLinkGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			String linkUserId = (String) task.getParam("link_user_id");
			if (DeviceInfo.isEmpty(linkUserId)) {
				request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
			} else {
				request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&link_user_id=" + linkUserId);
			}

		}
		return request;
	}

	/**
	 * The transaction param can be any object; its toString() is what is sent, and a null param
	 * throws NullPointerException.
	 */
	public NetworkTask buildTransactionPost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("transaction_json", task.getParam("transaction").toString()));

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);

		}
		return request;
	}

	/**
	 * Third-party registration: the ThirdLoginParam under third_regist_param goes into data_json,
	 * together with the common fields.
	 */
	public NetworkRequest buildThirdRegist(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ThirdLoginParam param = (ThirdLoginParam) task.getParam("third_regist_param");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("data_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Joins pairs as name=value separated by &. For a(1) and b(2) the builder holds "a=1&b=2&",
	 * and the final substring gives "a=1&b=2". A null or empty list gives "".
	 */
	public String joinParams(ArrayList<NameValuePair> params) {
		String query = "";
		if (params != null && params.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (NameValuePair pair : params) {
				// Names and values are appended raw, with no percent-encoding, and a null value is
				// appended as the text null.
				builder.append(pair.getName()).append("=").append(pair.getValue()).append("&");
			}

			// Cutting one character is only reached when at least one pair was appended, so there
			// is always a trailing & to remove.
			query = builder.substring(0, builder.length() - 1);
		}
		return query;
	}

	/**
	 * Third-party login: unlike buildThirdRegist, the body holds only data_json, with no common
	 * fields.
	 */
	public NetworkRequest buildThirdLogin(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ThirdLoginParam param = (ThirdLoginParam) task.getParam("third_login_param");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			entities.add(new BasicNameValuePair("data_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The param stored under user_score_bill_json is sent under a form field of the same name,
	 * through its toString().
	 */
	public NetworkRequest buildPointsBill(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			PointsBillRequestParam param = (PointsBillRequestParam) task.getParam("user_score_bill_json");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("user_score_bill_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;

	}

	/**
	 * The user_fans_json param's toString() is sent under a form field of the same name.
	 */
	public NetworkRequest buildUserFans(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("user_fans_json", task.getParam("user_fans_json").toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds the same URL as buildSignedGet.
	 */
	public NetworkRequest buildSignedRequest(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
		}
		return request;
	}

	/**
	 * A finished GetOtherPosts under the post key is sent as post_json.
	 */
	public NetworkRequest buildOtherPosts(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			GetOtherPosts param = (GetOtherPosts) task.getParam("post");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The Recommend param's toString() becomes post_retweet_json.
	 */
	public NetworkRequest buildRetweet(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			Recommend recommend = (Recommend) task.getParam("post_retweet_json");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("post_retweet_json", recommend.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The MessageItems under message_params is sent as user_notify_message_json.
	 */
	public NetworkRequest buildNotifyMessages(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			MessageItems param = (MessageItems) task.getParam("message_params");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("user_notify_message_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The param_mobile value follows the common query as &mobile=, without encoding.
	 */
	public NetworkRequest buildMobileGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");

			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&mobile="
					+ (String) task.getParam("param_mobile"));
		}
		return request;
	}

	/**
	 * Adds mobile and verificationcode after the common fields, and the whole joined text follows
	 * the route with no separator added, so the route has to end in "?".
	 */
	public NetworkRequest buildVerifyCodeGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			this.appendCommonParams(params);
			params.add(new BasicNameValuePair("mobile", (String) task.getParam("param_mobile")));
			params.add(new BasicNameValuePair("verificationcode", (String) task.getParam("param_verify")));
			request.setUrl(baseUrl + routes[task.getWhat()] + this.joinParams(params));
		}
		return request;

	}

	/**
	 * Login body: data_json only, with no common fields. deviceId comes from the context, enMode
	 * is the literal RSA, p is the literal a, mobile is sent as given, and only the value returned
	 * by DeviceInfo.encrypt for the password goes into the body.
	 */
	public NetworkRequest buildLogin(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			LoginRequest param = new LoginRequest();
			param.deviceId = DeviceInfo.getDeviceId(context);
			param.enMode = "RSA";
			param.mobile = (String) task.getParam("param_mobile");
			param.p = "a";
			param.password = DeviceInfo.encrypt((String) task.getParam("password"));

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			entities.add(new BasicNameValuePair("data_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Verification check without common fields: mobile X and code 1234 give the query
	 * mobile=X&verificationcode=1234 right after the route.
	 */
	public NetworkRequest buildVerifyCodeCheck(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("mobile", (String) task.getParam("param_mobile")));
			params.add(new BasicNameValuePair("verificationcode", (String) task.getParam("param_verify")));
			request.setUrl(baseUrl + routes[task.getWhat()] + this.joinParams(params));
		}
		return request;
	}

	/**
	 * Fills the same fields as buildLogin plus the verification code, again without common fields.
	 */
	public NetworkRequest buildResetPassword(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ResetPasswordRequest param = new ResetPasswordRequest();
			param.deviceId = DeviceInfo.getDeviceId(context);
			param.enMode = "RSA";
			param.mobile = (String) task.getParam("param_mobile");
			param.p = "a";
			param.password = DeviceInfo.encrypt((String) task.getParam("password"));
			param.verificationCode = (String) task.getParam("param_verify");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			entities.add(new BasicNameValuePair("data_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Registration adds head picture URL, nickname and verification code to the login fields.
	 * Unlike login and reset, it also sends the common fields.
	 */
	public NetworkRequest buildRegist(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			RegistRequest param = new RegistRequest();
			param.deviceId = DeviceInfo.getDeviceId(context);
			param.enMode = "RSA";
			param.headPic = (String) task.getParam("param_head_url");
			param.mobile = (String) task.getParam("param_mobile");
			param.nickname = (String) task.getParam("param_nick");
			param.p = "a";
			param.password = DeviceInfo.encrypt((String) task.getParam("password"));
			param.verificationCode = (String) task.getParam("param_verify");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("data_json", param.toString()));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * Builds a profile update that sends only the fields set in the task; any subset of nickname,
	 * alipay, contenttype, head_pic and introduce may be present.
	 */
	public NetworkRequest buildModifyUser(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			// TextUtils.isEmpty is true for both null and "", so this builder can never send an
			// empty value to clear a field. Each param must be a String for the cast.
			if (!TextUtils.isEmpty((String) task.getParam("param_nick"))) {
				entities.add(new BasicNameValuePair("nickname", (String) task.getParam("param_nick")));
			}
			if (!TextUtils.isEmpty((String) task.getParam("param_alipay"))) {
				entities.add(new BasicNameValuePair("alipay", (String) task.getParam("param_alipay")));
			}
			if (!TextUtils.isEmpty((String) task.getParam("param_content_type"))) {
				entities.add(new BasicNameValuePair("contenttype", (String) task.getParam("param_content_type")));
			}
			if (!TextUtils.isEmpty((String) task.getParam("param_head_url"))) {
				entities.add(new BasicNameValuePair("head_pic", (String) task.getParam("param_head_url")));
			}
			
			if (!TextUtils.isEmpty((String) task.getParam("introduce"))) {
				entities.add(new BasicNameValuePair("introduce", (String) task.getParam("introduce")));
			}

			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}

	/**
	 * The Location param must be non-null. Longitude and latitude pass through String.valueOf, the
	 * label is sent raw, and the query is route + "&" + joined fields, so a route ending in "?"
	 * yields "?&".
	 */
	public NetworkRequest buildLocationGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");

			Location param = (Location) task.getParam("param_location");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("type", param.getType()));
			entities.add(new BasicNameValuePair("lon", String.valueOf(param.getLongitude())));
			entities.add(new BasicNameValuePair("lat", String.valueOf(param.getLatitude())));
			entities.add(new BasicNameValuePair("label", param.getLable()));
			request.setUrl(baseUrl + routes[task.getWhat()] + "&" + joinParams(entities));
		}
		return request;

	}

	/**
	 * Builds the same URL as buildSignedGet.
	 */
	public NetworkRequest buildSignedGetSimple(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
		}
		return request;

	}

	/**
	 * Puts the to_userid param after the common fields and joins them behind route + "&", without
	 * encoding.
	 */
	public NetworkRequest buildToUserGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("to_userid", (String) task.getParam("to_userid")));
			request.setUrl(baseUrl + routes[task.getWhat()] + "&" + joinParams(entities));
		}
		return request;

	}

	/**
	 * Builds the same URL as buildUmtkGet.
	 */
	public NetworkTask buildUmtkGetAlt(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&umtk="
					+ VersionInfo.getRegistrationId());

		}
		return request;
	}

	/**
	 * Builds the same URL as buildSignedGet, followed by one trailing "&".
	 */
	public NetworkRequest buildAmpersandGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&");
		}
		return request;
	}

	/**
	 * The favor_user_id param follows the common query unencoded; a missing one becomes the text
	 * null.
	 */
	public NetworkRequest buildFavorGet(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&favor_user_id="
					+ (String) task.getParam("favor_user_id"));
		}
		return request;
	}

	/**
	 * Builds the same URL as buildFavorGet.
	 */
	public NetworkTask buildFavorGetAlt(NetworkTask task) {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery() + "&favor_user_id="
					+ (String) task.getParam("favor_user_id"));
		}
		return request;
	}

	/**
	 * upload device info
	 */
	public NetworkRequest buildDeviceInfoGet(NetworkTask task) {
		// Device report sent as a GET: the common fields, then OS, SDK level, network type, brand,
		// model, density, resolution and three client values, all joined directly after the route
		// with no encoding.
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("GET");

			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);

			// os info
			entities.add(new BasicNameValuePair("os", "Android"));
			entities.add(new BasicNameValuePair("osv", String.valueOf(DeviceInfo.getSdkVersion())));

			// network info
			entities.add(new BasicNameValuePair("net", DeviceInfo.getNetworkType(context)));

			// manufactor
			entities.add(new BasicNameValuePair("d_brand", DeviceInfo.getManufacturer()));
			entities.add(new BasicNameValuePair("d_model", DeviceInfo.getModel()));
			entities.add(new BasicNameValuePair("size", String.valueOf(DeviceInfo.getScreenDensity(context))));
			entities.add(new BasicNameValuePair("res", String.valueOf(DeviceInfo.getScreenResolution(context))));

			// client report
			entities.add(new BasicNameValuePair("r_a", String.valueOf(DeviceInfo.hasPermission(context,
					Manifest.permission.READ_CONTACTS))));
			entities.add(new BasicNameValuePair("r_g", String.valueOf(DeviceInfo.hasPermission(context,
					Manifest.permission.ACCESS_COARSE_LOCATION))));
			entities.add(new BasicNameValuePair("r_p", DeviceInfo.getNullValue(context)));

			request.setUrl(baseUrl + routes[task.getWhat()] + this.joinParams(entities));
		}
		return request;
	}

	/**
	 * Puts the common fields in the URL query, and the body holds only bdata. buildAddressPost
	 * sends the same bdata with the common fields in the body instead.
	 */
	public NetworkRequest buildAddressUpdate(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			request.setUrl(baseUrl + routes[task.getWhat()] + this.commonQuery());
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			entities.add(new BasicNameValuePair("bdata", (String) task
					.getParam("param_address")));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
		}
		return request;
	}

	/**
	 * The body holds the common fields and then bdata, and the URL is just the route;
	 * param_address must be a String for the cast.
	 */
	public NetworkRequest buildAddressPost(NetworkTask task) throws UnsupportedEncodingException {
		NetworkRequest request = null;
		if (task != null) {
			request = new NetworkRequest(task);
			request.setMethod("POST");
			ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
			this.appendCommonParams(entities);
			entities.add(new BasicNameValuePair("bdata", (String) task
					.getParam("param_address")));
			request.setBody(new UrlEncodedFormEntity(entities, HTTP.UTF_8));
			request.setUrl(baseUrl + routes[task.getWhat()]);
		}
		return request;
	}
}
