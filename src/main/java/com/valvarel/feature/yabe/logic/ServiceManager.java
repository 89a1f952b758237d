/*
 * Runs the shop feature's request cycle as one module. handleRequest turns each incoming task,
 * picked by its getWhat code, into a request built by ProtocolRequestBuilder and passes it on with
 * deliver. Replies come back through onSuccess or onFailure. handleResponse parses each HTTP-200
 * reply into the result class for the same code and answers the task with the server's code,
 * message and a payload. The session Account is shared state: verification, login, registration
 * and profile replies fill it and hand it to the ElementCache as table 0, logout clears both, and
 * loadAccount restores it at start-up.
 */
package com.valvarel.feature.yabe.logic;

import android.content.Context;
import android.text.TextUtils;

import com.valvarel.common.AppLog;
import com.valvarel.core.AbstractModule;
import com.valvarel.core.ListenerRegistry;
import com.valvarel.core.callback.RequestCallback;
import com.valvarel.core.models.BaseDataElement;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.abilities.storage.ElementCache;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.UserLoc;
import com.valvarel.feature.yabe.protocol.ProtocolRequestBuilder;
import com.valvarel.feature.yabe.protocol.ResultParser;
import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;
import com.valvarel.feature.yabe.protocol.models.BaseResult;
import com.valvarel.feature.yabe.protocol.models.CornerResult;
import com.valvarel.feature.yabe.protocol.models.CreateFavoriteItemResult;
import com.valvarel.feature.yabe.protocol.models.CreateItemPicResult;
import com.valvarel.feature.yabe.protocol.models.CreateItemResult;
import com.valvarel.feature.yabe.protocol.models.FansList;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FindBuyerBidsResult;
import com.valvarel.feature.yabe.protocol.models.FindCommentReplyResult;
import com.valvarel.feature.yabe.protocol.models.FindCommentsResult;
import com.valvarel.feature.yabe.protocol.models.FindEmUsersResult;
import com.valvarel.feature.yabe.protocol.models.FindItemBidsResult;
import com.valvarel.feature.yabe.protocol.models.FindItemFavorite;
import com.valvarel.feature.yabe.protocol.models.FindItemLikeUsersResult;
import com.valvarel.feature.yabe.protocol.models.FindItemLineUsersResult;
import com.valvarel.feature.yabe.protocol.models.FindItemPicsResult;
import com.valvarel.feature.yabe.protocol.models.FindItemPostFavoriteResult;
import com.valvarel.feature.yabe.protocol.models.FindItemSellFavoriteResult;
import com.valvarel.feature.yabe.protocol.models.FindItemsResult;
import com.valvarel.feature.yabe.protocol.models.FindMyRecommendResult;
import com.valvarel.feature.yabe.protocol.models.FindPostOrdersResult;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;
import com.valvarel.feature.yabe.protocol.models.FindTagsResult;
import com.valvarel.feature.yabe.protocol.models.FindTopicsResult;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.protocol.models.FindUsersResult;
import com.valvarel.feature.yabe.protocol.models.GetAddResult;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.protocol.models.GetCommentReplyResult;
import com.valvarel.feature.yabe.protocol.models.GetItemResult;
import com.valvarel.feature.yabe.protocol.models.GetMyProfileResult;
import com.valvarel.feature.yabe.protocol.models.GetOrderResult;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.protocol.models.GetUrlInfoResult;
import com.valvarel.feature.yabe.protocol.models.GetUserProfileResult;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.protocol.models.IsValidVerResult;
import com.valvarel.feature.yabe.protocol.models.LoginResult;
import com.valvarel.feature.yabe.protocol.models.LoginWithPasswordResult;
import com.valvarel.feature.yabe.protocol.models.ModifyItemResult;
import com.valvarel.feature.yabe.protocol.models.NormalResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.protocol.models.PointsBillResult;
import com.valvarel.feature.yabe.protocol.models.PointsResult;
import com.valvarel.feature.yabe.protocol.models.RegResult;
import com.valvarel.feature.yabe.protocol.models.RemoveCommentResult;
import com.valvarel.feature.yabe.protocol.models.RemoveItemFavoriteResult;
import com.valvarel.feature.yabe.protocol.models.SystemMessageResult;
import com.valvarel.feature.yabe.protocol.models.ThirdLoginResult;
import com.valvarel.feature.yabe.protocol.models.UploadResult;
import com.valvarel.feature.yabe.protocol.models.VerifyResult;

import java.io.UnsupportedEncodingException;

/**
 * A process-wide single module. createInstance builds it once and registers it under "logic_yabe",
 * and stopModule removes that registration. It is its own RequestCallback, so built requests
 * report back here. It is also the ResultParser's login-required listener, so a reply the parser
 * flags as needing login reaches onLoginRequired while that reply is being parsed.
 */
public class ServiceManager extends AbstractModule
        implements RequestCallback, ResultParser.OnLoginRequiredListener {

    /**
     * Log tag used by the encoding-failure messages in handleRequest.
     */
    private final static String tag = ServiceManager.class.getName();

    /**
     * 服务器Base URL
     */
    public static String baseUrl = System.getProperty("yabe.server", "https://api.shop.example");
    /**
     * Only the presence of the "yabe.server" property is tested here. When it is set, the H5 pages
     * hang off the same server as the API, at baseUrl plus "/h5/". When it is absent, a fixed
     * default is used that is independent of baseUrl's default.
     */
    public static String h5Url = System.getProperty("yabe.server") != null ? baseUrl + "/h5/" : "https://h5.shop.example/h5/";
    /**
     * Link-site API base URL
     */
    public final static String linkSiteUrl = baseUrl + "/link-site/api/";

    /**
     * Set by the first createInstance call and never reset, so getInstance stays null until then.
     */
    private static ServiceManager instance;

    /**
     * Request builder object
     */
    private ProtocolRequestBuilder requestBuilder;

    /**
     * Result parser object
     */
    private ResultParser responseParser;

    /**
     * Persistent store shared by the account paths and one list path. Table 0 holds the session
     * Account, written by the login, registration and profile replies and cleared on logout. Table
     * 2 receives item lists from code 37. loadAccount loads tables 0 and 1.
     */
    private ElementCache accountStore;

    /**
     * Account object which represents the user of current session.
     */
    private Account account;

    /**
     * Private so that createInstance is the only way in. The parser and the builder both receive
     * this manager: the parser as its login-required listener, the builder as its first argument.
     * The builder is then pointed at linkSiteUrl, so every relative request it builds targets the
     * link-site API.
     */
    private ServiceManager(ListenerRegistry registry, ElementCache store, Context context) {
        super(registry);
        this.accountStore = store;
        this.responseParser = new ResultParser(this);
        this.requestBuilder = new ProtocolRequestBuilder(this, context);
        // linkSiteUrl is final and is computed once when the class loads. Assigning baseUrl later
        // therefore does not move the builder. For example, with the property set to S, the
        // builder's base is S + "/link-site/api/".
        requestBuilder.setBaseUrl(linkSiteUrl);
        // Registers under the same key that stopModule unregisters. Both sides must change
        // together, or stopping the module would leave a stale registration behind.
        registry.register("logic_yabe", this);
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two managers. Once an
     * instance exists, later calls return it and ignore their registry, store and context
     * arguments.
     */
    public static synchronized ServiceManager createInstance(ListenerRegistry registry, ElementCache store, Context context) {
        if (instance == null) {
            instance = new ServiceManager(registry, store, context);
        }
        return instance;
    }

    /**
     * Returns null until createInstance has run. Callers that may run first must check for that.
     */
    public static synchronized ServiceManager getInstance() {
        return instance;
    }

    /**
     * Undoes the constructor's registration under "logic_yabe". The 0 is the result code handed
     * back to AbstractModule.
     */
    @Override
    protected byte stopModule() {
        registry.unregister("logic_yabe", this);
        return 0;
    }

    /**
     * Transport failure path. The listener is cleared first so that the task drops its link to
     * this manager. The task is then answered with the failure code and message and no payload.
     * Nothing here touches the session account.
     */
    @Override
    public void onFailure(int code, String message, NetworkTask task) {
        task.setListener(null);
        task.deliver(code, message, null);
    }

    /**
     * Called from onSuccess with a reply whose getWhat is the code the task had in handleRequest.
     * Each case parses the body with the result class for that code and then either calls
     * request.deliver or hands the request to the account store. A code with no case ends in
     * default and gets no delivery here.
     */
    void handleResponse(NetworkRequest request) {
        if (request == null) {
            return;
        }

        // Listener is dropped before any parsing, so a deliver call below cannot loop back into
        // this manager's callbacks.
        request.setListener(null);

        // Only an HTTP 200 is parsed. Any other status returns here without a deliver call and
        // without touching the account.
        if (request.getCode() != 200) {
            return;
        }

        // Server result code 1 means success throughout this switch. Other values are usually
        // forwarded to the caller as they are. Where a case chooses its own code (2, 3 or 4)
        // instead, the caller must read it with that case's meaning.
        switch (request.getWhat()) {

            // Reply to the verification-code request (code 0). The verification value is copied
            // onto the session account only on success. The delivery still reads data.verification
            // whatever the code, so a failure reply is expected to carry a data object too.
            case 0: {
                VerifyResult result = responseParser.parse(request, VerifyResult.class);
                if (result.code == 1) {
                    account.setVerification(result.data.verification);
                }

                request.deliver(result.code, result.message, result.data.verification);
                break;
            }

            // Reply to login by verification code (code 1). Only a known user is written to the
            // store. For a new user the caller is told 2 with no payload and nothing is stored.
            // Any failure forwards the server's code and message.
            case 1: {
                LoginResult result = responseParser.parse(request, LoginResult.class);
                if (result.code == 1) {
                    // A known user's profile fields are copied one by one onto the existing
                    // session account rather than replacing it. That keeps the mobile set in
                    // handleRequest code 0 when the reply has no account object.
                    if (!result.data.isNew) {
                        if (account == null) {
                            account = new Account();
                        }
                        account.setNew(result.data.isNew);
                        if (result.data.account != null) {
                            account.setHeadUrl(result.data.account.getHeadUrl());
                            account.setMobile(result.data.account.getMobile());
                            account.setNick(result.data.account.getNick());
                            account.setStatus(result.data.account.getStatus());
                            account.setToken(result.data.account.getToken());
                            account.setId(result.data.account.getId());
                        }
                        // Turns the request's code from the HTTP 200 into 1 before the store sees
                        // it. No deliver call is made in this branch. The request, now carrying
                        // that code, is passed to the store along with the account.
                        request.setCode(result.code);
                        accountStore.put(0, account, request, true);
                    } else {
                        // 2 here is this manager's own code for "this mobile has no account yet".
                        // It is not a server code, and the caller moves on to registration on
                        // seeing it.
                        request.deliver(2, result.message, null);
                    }
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // Registration (2) and password reset (85) share RegResult. A success reply must carry
            // data.account. The account is stored as login (83) stores it, and its status and isNew
            // are left untouched.
            case 2:
            case 85: {
                // 用户注册
                RegResult result =
                        responseParser.parse(request, RegResult.class);

                if (result.code == 1) {
                    if (account == null) {
                        account = new Account();
                    }
                    account.setHeadUrl(result.data.account.getHeadUrl());
                    account.setMobile(result.data.account.getMobile());
                    account.setNick(result.data.account.getNick());
                    account.setToken(result.data.account.getToken());
                    account.setId(result.data.account.getId());

                    request.setCode(result.code);
                    accountStore.put(0, account, request, true);

                } else {
                    // 返回错误
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // Profile edit (code 3). On success the caller receives the parsed result. On any
            // other code it receives only the code and message.
            case 3: {
                BaseResult result = responseParser.parse(request, BaseResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // These codes return a plain BaseResult that the caller receives as it is, success or
            // not. It is up to the caller to test result.code.
            case 4:
            case 6:
            case 7:
            case 58:
            case 59:
            case 71: {
                BaseResult result = responseParser.parse(request, BaseResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Address update (code 5). The result goes to the caller only on success; otherwise
            // the payload is null.
            case 5: {
                BaseResult result = responseParser.parse(request, BaseResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // Single-address reply (code 8). The typed result is passed on only on success, so a
            // null payload means the server's code was not 1.
            case 8: {
                GetAddResult result =
                        responseParser.parse(request, GetAddResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }

                break;

            }

            // Address list reply (code 9). Same split as code 8: the whole typed result on
            // success, null otherwise.
            case 9: {
                GetAllAddResult result =
                        responseParser.parse(request, GetAllAddResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }

                break;

            }

            // Actions whose callers need only success or failure. Each is parsed as a NormalResult
            // and answered with the server's code and message, and never with a payload, even on
            // success.
            case 10:
            case 13:
            case 14:
            case 18:
            case 19:
            case 20:
            case 21:
            case 33:
            case 34:
            case 46:
            case 47:
            case 53:
            case 61:
            case 62:
            case 63:
            case 65:
            case 70:
            case 77:
            case 81:
            case 82:
            case 90:
            case 97:
            case 103:
            case 104:
            case 105:
            case 106: {
                NormalResult result =
                        responseParser.parse(request, NormalResult.class);
                request.deliver(result.code, result.message, null);
                break;

            }

            // Follow-status replies (codes 12 and 67). On success the request's code becomes 1.
            // The parsed result is delivered in every case, so the caller may read data even when
            // the code is not 1.
            case 12:
            case 67: {
                AttentionUserResult result =
                        responseParser.parse(request, AttentionUserResult.class);
                if (result.code == 1) {
                    request.setCode(result.code);
                }

                request.deliver(result.code, result.message, result);
                break;
            }

            // Own-profile reply (code 16). On success the nickname, avatar, level, status,
            // location, payment account, introduction and follow and fan totals are written onto
            // the session account. The store is then updated in place with the request, and this
            // branch makes no deliver call. The account object is expected to exist already, from
            // login or loadAccount.
            case 16: {
                GetMyProfileResult result =
                        responseParser.parse(request, GetMyProfileResult.class);
                if (result.code == 1) {
                    UserLoc userLoc = result.data.userloc;
                    account.setNick(result.data.acc.nickname);
                    account.setHeadUrl(result.data.acc.head_pic);
                    account.setLevel(result.data.acc.level);
                    account.setStatus(result.data.acc.status);
                    account.setUserLoc(userLoc);
                    account.setAlipay(result.data.acc.alipay);
                    account.setIntroduce(result.data.acc.introduce);
                    account.setFollowTotal(result.data.followTotal);
                    account.setFansTotal(result.data.fansTotal);
                    request.setCode(result.code);
                    // update, not put. The profile refreshes the existing row in table 0 and does
                    // not add a second account.
                    accountStore.update(0, account, request, true);
                } else {
                    request.deliver(result.code, result.message, null);
                }

                break;
            }

            // Logout reply (code 17). Table 0 and the in-memory account are cleared before the
            // caller hears back, and whatever code the server returned. A failed logout still
            // leaves the app signed out locally.
            case 17: {
                // User logged out
                BaseResult result = responseParser.parse(request, BaseResult.class);

                accountStore.clear(null);
                account = null;

                request.deliver(result.code, result.message, result);
                break;
            }

            // Bid list for an item (code 22). The request's code becomes 1 on success, and the
            // full result is always delivered.
            case 22: {
                FindItemBidsResult result = responseParser.parse(request, FindItemBidsResult.class);
                if (result.code == 1) {
                    request.setCode(result.code);
                }
                request.deliver(result.code, result.message, result);
                break;
            }

            // Bids placed by the buyer (code 23). Handled the same way as code 22.
            case 23: {
                FindBuyerBidsResult result = responseParser.parse(request, FindBuyerBidsResult.class);
                if (result.code == 1) {
                    request.setCode(result.code);
                }
                request.deliver(result.code, result.message, result);
                break;
            }

            // Another user's profile (code 24). The typed result goes out on success and null
            // otherwise.
            case 24: {
                GetUserProfileResult result =
                        responseParser.parse(request, GetUserProfileResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // Reply for code 25. The request's code is set to 1 on success, and the CornerResult
            // is delivered in any case.
            case 25: {
                CornerResult result =
                        responseParser.parse(request, CornerResult.class);
                if (result.code == 1) {
                    request.setCode(result.code);
                }

                request.deliver(result.code, result.message, result);
                break;
            }

            // Like and unlike (codes 26 and 27) share one builder and one reply shape. The
            // BaseResult reaches the caller whatever the code.
            case 26:
            case 27: {
                BaseResult result =
                        responseParser.parse(request, BaseResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Start-up configuration (code 28). On success the offset between the server and
            // device clocks is stored in the builder, the caller gets the result, and only then is
            // the config handed to the upgrade check.
            case 28: {
                InitConfResult result =
                        responseParser.parse(request, InitConfResult.class);

                if (result.code == 1) {
                    // keep the difference between server and local clock
                    long local = System.currentTimeMillis();
                    // servertime arrives as text. A value that is not a plain integer makes
                    // Long.valueOf throw NumberFormatException, which ends this method before
                    // delivery.
                    long server = Long.valueOf(result.data.config.servertime);
                    // The offset is server minus local. For example, server 1,700 and local 1,200
                    // store +500, and a server running behind the device stores a negative offset.
                    // The subtraction only holds if servertime is in milliseconds, like
                    // currentTimeMillis.
                    requestBuilder.setTimeOffset(server - local);
                }

                request.deliver(result.code, result.message, result);
                // Runs after deliver, so the caller already has the config before the upgrade
                // check starts.
                if (result.code == 1) {
                    // 配置到达后检查升级
                    LinkeApplication.instance.checkUpgrade(result.data.config);
                }
                break;
            }

            // Item creation (code 31). The Goods passed in as "goods" when the task was made is
            // given the new server id on success. That same object is delivered back, so on
            // failure the caller receives it with its id unchanged.
            case 31: {
                CreateItemResult result =
                        responseParser.parse(request, CreateItemResult.class);
                Goods goods = (Goods) request.getParam("goods");
                if (result.code == 1) {
                    goods.setId(result.data.id);
                }

                request.deliver(result.code, result.message, goods);
                break;
            }

            // Item edit (code 32). Only the code and message are returned.
            case 32: {
                ModifyItemResult result =
                        responseParser.parse(request, ModifyItemResult.class);
                request.deliver(result.code, result.message, null);
                break;
            }

            // Item detail (codes 35 and 99) uses the same builder and the same GetItemResult.
            case 35:
            case 99: {
                GetItemResult result =
                        responseParser.parse(request, GetItemResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 36: {
                FindSellingItemsResult result =
                        responseParser.parse(request, FindSellingItemsResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Item search (code 37), optionally cached. The list is written to table 2 only when
            // the task asked for it, the call succeeded and the list is non-empty. The caller gets
            // the full result either way.
            case 37: {
                FindItemsResult result =
                        responseParser.parse(request, FindItemsResult.class);

                Object param = request.getParam("needStored");
                // Anything other than a Boolean counts as false. For example, a missing key or the
                // String "true" both skip storing.
                boolean needStored = param instanceof Boolean ? (Boolean) param : false;
                // result.data.list is read only after the code test, so a failure reply with no
                // data is not touched here.
                if (needStored && (result.code == 1) &&
                        (result.data.list.length > 0)) {
                    accountStore.putAll(2, result.data.list, null, needStored);
                }
                request.deliver(result.code, result.message, result);
                break;
            }

            // Image upload (code 38). The caller receives just the URL string from data.url, not
            // the wrapper.
            case 38: {
                UploadResult result =
                        responseParser.parse(request, UploadResult.class);
                request.deliver(result.code, result.message, result.data.url);
                break;
            }

            // Comment creation (code 39). Works like code 31: the Comment passed as "comment" gets
            // its server id on success and is always delivered back.
            case 39: {
                CreateItemResult result =
                        responseParser.parse(request, CreateItemResult.class);

                Comment comment = (Comment) request.getParam("comment");
                if (result.code == 1) {
                    comment.setId(result.data.id);
                }
                request.deliver(result.code, result.message, comment);
                break;
            }

            // Comment removal (code 40). Code and message only.
            case 40: {
                RemoveCommentResult result =
                        responseParser.parse(request, RemoveCommentResult.class);
                request.deliver(result.code, result.message, null);
                break;
            }

            case 41: {
                FindCommentsResult result =
                        responseParser.parse(request, FindCommentsResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Marking an item as a favorite (code 42). The server's id is stored as the Goods'
            // favoriteId, not its id, so the item keeps its own identity. The Goods is then
            // delivered back.
            case 42: {
                CreateFavoriteItemResult result =
                        responseParser.parse(request, CreateFavoriteItemResult.class);

                Goods goods = (Goods) request.getParam("goods");
                if (result.code == 1) {
                    goods.setFavoriteId(result.data.id);
                }
                request.deliver(result.code, result.message, goods);
                break;
            }

            case 43: {
                RemoveItemFavoriteResult result =
                        responseParser.parse(request, RemoveItemFavoriteResult.class);
                request.deliver(result.code, result.message, null);
                break;
            }

            // Favorites list (code 44). The reply's shape depends on the query object passed as
            // "protocol_element". Type 3 is parsed as a sell-favorite result, and every other type
            // as a post-favorite result.
            case 44: {
                FindItemFavorite favorite =
                        (FindItemFavorite) request.getParam("protocol_element");

                if (favorite.type == 3) {
                    FindItemSellFavoriteResult result =
                        responseParser.parse(request, FindItemSellFavoriteResult.class);
                    request.deliver(result.code, result.message, result);
                } else {
                    FindItemPostFavoriteResult result =
                        responseParser.parse(request, FindItemPostFavoriteResult.class);
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            // Adding an item picture (code 45). The Pic is read from the "goods" key, not a "pic"
            // key, so the task that starts it must store its Pic under "goods". It gets the server
            // id on success.
            case 45: {
                CreateItemPicResult result =
                        responseParser.parse(request, CreateItemPicResult.class);
                Pic pic = (Pic) request.getParam("goods");
                if (result.code == 1) {
                    pic.setId(result.data.id);
                }

                request.deliver(result.code, result.message, pic);
                break;
            }

            // Picture list (code 48). The typed result is always delivered.
            case 48: {
                FindItemPicsResult result =
                        responseParser.parse(request, FindItemPicsResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Codes 49 and 50 parse the same FindTransactionItemsResult and differ only in which
            // list the request asked for.
            case 49: {
                FindTransactionItemsResult result =
                        responseParser.parse(request, FindTransactionItemsResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 50: {
                FindTransactionItemsResult result =
                        responseParser.parse(request, FindTransactionItemsResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Reply threads: code 51 lists replies and code 52 fetches one. Both deliver the typed
            // result whatever the code.
            case 51: {
                FindCommentReplyResult result =
                        responseParser.parse(request, FindCommentReplyResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 52: {
                GetCommentReplyResult result =
                        responseParser.parse(request, GetCommentReplyResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 54: {
                FindItemLikeUsersResult result =
                        responseParser.parse(request, FindItemLikeUsersResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 55: {
                FindItemLineUsersResult result =
                        responseParser.parse(request, FindItemLineUsersResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Code 56 gets only the code and message, although the body is parsed as BaseResult.
            case 56: {
                BaseResult result =
                        responseParser.parse(request, BaseResult.class);
                request.deliver(result.code, result.message, null);
                break;
            }

            // User lookup by id (code 57). The typed result is always delivered.
            case 57: {
                FindEmUsersResult result =
                        responseParser.parse(request, FindEmUsersResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 60: {
                GetOrderResult result =
                        responseParser.parse(request, GetOrderResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 64: {
                GetShareUrlResult result = responseParser.parse(request, GetShareUrlResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Post creation (code 66). Like code 31, except the Goods travels under the "post"
            // key. That key must match the one the caller sets before handleRequest sends the
            // request through the network module.
            case 66: {
                CreateItemResult result =
                        responseParser.parse(request, CreateItemResult.class);
                Goods goods = (Goods) request.getParam("post");
                if (result.code == 1) {
                    goods.setId(result.data.id);
                }

                request.deliver(result.code, result.message, goods);
                break;
            }

            // Post detail (codes 68 and 98). Codes 79 and 80 below also parse GetPostResult.
            case 68:
            case 98: {
                GetPostResult result = responseParser.parse(request, GetPostResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 69: {
                FeedUserNewResult result = responseParser.parse(request, FeedUserNewResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // System messages (code 72). Delivery happens only when the server code is 1. A
            // failure reply reaches break with no deliver call, so the caller hears nothing back
            // for that request.
            case 72: {
                SystemMessageResult result =
                        responseParser.parse(request, SystemMessageResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            // Other users' posts (code 73). As with code 72, only a success is delivered.
            case 73: {
                OtherPostsResult result =
                        responseParser.parse(request, OtherPostsResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            // Codes 74 and 75 both parse FindUsersResult and deliver it whatever the code.
            case 74: {
                FindUsersResult result =
                        responseParser.parse(request, FindUsersResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 75: {
                FindUsersResult result =
                        responseParser.parse(request, FindUsersResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 76: {
                FindSysRecoomendResult result =
                        responseParser.parse(request, FindSysRecoomendResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 78: {
                ModifyItemResult result =
                        responseParser.parse(request, ModifyItemResult.class);
                request.deliver(result.code, result.message, null);
                break;
            }

            case 79: {
                GetPostResult result = responseParser.parse(request, GetPostResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            case 80: {
                GetPostResult result = responseParser.parse(request, GetPostResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Password login (code 83). registMark 0 is reported as 2 and registMark 1 as 3. For
            // any other mark, an account status of 1 logs the user in. For example, registMark 2
            // with status 0 is reported as 4, and nothing is stored.
            case 83: {
                LoginWithPasswordResult result =
                        responseParser.parse(request, LoginWithPasswordResult.class);
                if (result.code == 1) {
                    if (result.data.registMark == 0) {
                        request.deliver(2, result.message, null);
                    } else if (result.data.registMark == 1) {
                        request.deliver(3, result.message, null);
                    } else if (result.data.account.getStatus() == 1) {
                        if (account == null) {
                            account = new Account();
                        }
                        // isNew is set to false explicitly, because a password login implies an
                        // existing user. Code 1 copies the flag from the server instead.
                        account.setNew(false);
                        if (result.data.account != null) {
                            account.setHeadUrl(result.data.account.getHeadUrl());
                            account.setMobile(result.data.account.getMobile());
                            account.setNick(result.data.account.getNick());
                            account.setStatus(result.data.account.getStatus());
                            account.setToken(result.data.account.getToken());
                            account.setId(result.data.account.getId());
                        }
                        request.setCode(result.code);
                        accountStore.put(0, account, request, true);
                    } else {
                        request.deliver(4, result.message, null);
                    }
                } else {
                    request.deliver(result.code, result.message, null);
                }

                break;
            }

            // Verification-code check (code 84). A valid code gives 2 for a new user and 1 for an
            // existing one, and an invalid code gives 4. For example, isValid true with isNew
            // false delivers 1. Nothing is stored, and the session account is left alone.
            case 84: {
                // 校验手机验证码和用户状态
                IsValidVerResult result = responseParser.parse(request, IsValidVerResult.class);
                if (result.code == 1) {
                    if (result.data.isValid) {
                        if(result.data.isNew) {
                            request.deliver(2, result.message, null);
                        } else {
                            request.deliver(1, result.message, null);
                        }
                    } else {
                        request.deliver(4, result.message, null);
                    }
                } else {
                    request.deliver(result.code, result.message, null);
                }

                break;
            }

            // Stream upload (code 86). Like code 38, only data.url is delivered.
            case 86: {
                UploadResult result =
                        responseParser.parse(request, UploadResult.class);
                request.deliver(result.code, result.message, result.data.url);
                break;
            }

            case 87: {
                FindTopicsResult result =
                        responseParser.parse(request, FindTopicsResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Tag list (code 88). The typed result goes out on success and null otherwise.
            case 88: {
                FindTagsResult result =
                        responseParser.parse(request, FindTagsResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // Link preview (code 89). On success only data.item is delivered, not the wrapping
            // result.
            case 89: {
                GetUrlInfoResult result =
                        responseParser.parse(request, GetUrlInfoResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result.data.item);
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            case 91: {
                FindMyRecommendResult result =
                        responseParser.parse(request, FindMyRecommendResult.class);
                request.deliver(result.code, result.message, result);
                break;
            }

            // Points balance (code 92). Like codes 93 and 94 below, it is delivered only on
            // success. Other codes end without a deliver call.
            case 92: {
                PointsResult result = responseParser.parse(request, PointsResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            case 93: {
                PointsBillResult result = responseParser.parse(request, PointsBillResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            case 94: {
                FansList result = responseParser.parse(request, FansList.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            // Third-party login (code 95). The user is signed in only when the call succeeded,
            // regist_mark is not 0 and the user's status is 1. Otherwise the whole result is
            // delivered with the server's code, so the caller can read regist_mark and status
            // itself and decide whether to register.
            case 95: {
                ThirdLoginResult result = responseParser.parse(request, ThirdLoginResult.class);
                if (result.code == 1 &&
                        result.data.regist_mark != 0 &&
                        result.data.user.status == 1) {
                    if (account == null) {
                        account = new Account();
                    }
                    account.setNew(false);
                    if (result.data.user != null) {
                        account.setHeadUrl(result.data.user.headurl);
                        account.setMobile(result.data.user.mobile);
                        account.setNick(result.data.user.nickname);
                        account.setStatus(result.data.user.status);
                        account.setToken(result.data.user.token);
                        account.setId(result.data.user.userid);
                    }
                    request.setCode(result.code);
                    accountStore.put(0, account, request, true);
                } else {
                    // Unlike most failure branches, the full result goes out here even when code
                    // is 1, for example when regist_mark is 0.
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            // Third-party registration (code 96). Any success signs the user in. No status test is
            // made and no status is copied, so the account's status stays as it was before.
            case 96: {
                ThirdLoginResult result =
                        responseParser.parse(request, ThirdLoginResult.class);
                if (result.code == 1) {
                    if (account == null) {
                        account = new Account();
                    }
                    account.setNew(false);
                    if (result.data.user != null) {
                        account.setHeadUrl(result.data.user.headurl);
                        account.setMobile(result.data.user.mobile);
                        account.setNick(result.data.user.nickname);
                        account.setToken(result.data.user.token);
                        account.setId(result.data.user.userid);
                    }
                    request.setCode(result.code);
                    accountStore.put(0, account, request, true);
                } else {
                    request.deliver(result.code, result.message, result);
                }
                break;
            }

            // Post orders (codes 100 to 102) share one result type. The typed result goes out on
            // success and null otherwise.
            case 100:
            case 101:
            case 102: {
                FindPostOrdersResult result = responseParser.parse(request, FindPostOrdersResult.class);
                if (result.code == 1) {
                    request.deliver(result.code, result.message, result);
                } else {
                    request.deliver(result.code, result.message, null);
                }
                break;
            }

            // A code with no case gets no deliver call here.
            default:
                break;
        }

    }

    /**
     * Entry point for a new task. The task's getWhat code picks the builder method. Most cases
     * pass the built request to deliver, with this manager as its callback. Code 15 and the
     * encoding-failure branches that report -999 answer the task directly. Param keys the builder
     * and the reply handler read ("param_mobile", "param_verify", "password", "goods", "post",
     * "comment", "needStored", "protocol_element") must be set by the caller before this runs.
     */
    @Override
    protected void handleRequest(NetworkTask request) {

        if (request == null) {
            return;
        }

        // Makes this manager the task's listener before any builder runs. Codes 10 and 15 clear it
        // again below.
        request.setListener(this);
        switch (request.getWhat()) {

            // Verification-code request. The mobile is stored on the session account, creating one
            // if needed. That is how the later code 1 login and the code 0 reply's verification
            // find the same account.
            case 0: {
                if (account == null) {
                    account = new Account();
                }
                account.setMobile((String) request.getParam("param_mobile"));

                deliver(requestBuilder.buildMobileGet(request));
                break;
            }

            // Login by code. When a session account exists, its mobile (set by code 0) replaces
            // whatever the caller passed. Without one, the caller's value is written back under
            // the same key unchanged.
            case 1: {
                if (account == null) {
                    request.putParam("param_mobile", (String) request.getParam("param_mobile"));
                } else {
                    request.putParam("param_mobile", account.getMobile());
                }
                // The verification code is written back under its own key, so its value stays the
                // same.
                request.putParam("param_verify", (String) request.getParam("param_verify"));

                deliver(requestBuilder.buildVerifyCodeGet(request));
                break;
            }

            // Registration. If the builder throws UnsupportedEncodingException, the task is
            // answered at once with -999, an empty message and no payload. No request is sent in
            // that case.
            case 2: {
                try {
                    deliver(requestBuilder.buildRegist(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do reg action: " + e.toString());
                }
                break;
            }

            // The current session account is written to table 0 before the modify request is
            // built. The store therefore holds the pre-send state whether or not the server later
            // accepts the change.
            case 3: {
                // 修改用户资料
                try {
                    accountStore.update(0, account, null, true);
                    deliver(requestBuilder.buildModifyUser(request));

                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 4: {
                deliver(requestBuilder.buildLocationGet(request));
                break;
            }

            case 5: {
                try {
                    deliver(requestBuilder.buildAddressUpdate(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 6: {
                try {
                    deliver(requestBuilder.buildAddressPost(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account address action: " + e.toString());
                }
                break;
            }

            case 7: {
                deliver(requestBuilder.buildDeleteAddress(request));
                break;
            }

            case 8: {
                deliver(requestBuilder.buildSignedGetSimple(request));
                break;
            }

            case 9: {
                deliver(requestBuilder.buildSignedPlainGet(request));
                break;
            }

            // The listener set above is cleared before the address-book request is built, so this
            // task does not keep this manager as its listener. On an encoding failure it still
            // answers -999 directly.
            case 10: {
                try {
                    request.setListener(null);
                    deliver(requestBuilder.buildAddressBookSync(request));

                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do create address book action: " + e.toString());
                }
                break;
            }

            case 11: {
                deliver(requestBuilder.buildSimpleGet(request));
                break;
            }

            case 12: {
                deliver(requestBuilder.buildCommonGet(request));
                break;
            }

            case 13: {
                deliver(requestBuilder.buildAuthGet(request));
                break;
            }

            case 14: {
                deliver(requestBuilder.buildAmpersandGet(request));
                break;
            }

            // Answered locally, with no network call. Only the id is tested, not the token, so
            // this can report an account that getValidAccount would reject.
            case 15: {
                // returns the cached account when one is logged in
                request.setListener(null);
                if (account != null && !TextUtils.isEmpty(account.getId())) {
                    request.deliver(1, "", account);
                } else {
                    // The task's own code is also set to -999, not just the delivered code, so
                    // either can be read to detect that no one is signed in.
                    request.setCode(-999);
                    request.deliver(-999, "", null);
                }
                break;
            }

            case 16: {
                deliver(requestBuilder.buildSignedRequest(request));
                break;
            }

            case 17: {
                deliver(requestBuilder.buildPlainGet(request));
                break;
            }

            // Codes 18 to 21 all use buildOfferPrice. Each answers -999 on an encoding failure,
            // like code 2.
            case 18: {
                try {
                    deliver(requestBuilder.buildOfferPrice(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 19: {
                try {
                    deliver(requestBuilder.buildOfferPrice(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 20:
            case 21: {
                try {
                    deliver(requestBuilder.buildOfferPrice(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 22: {
                try {
                    deliver(requestBuilder.buildItemBidPage(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 23: {
                try {
                    deliver(requestBuilder.buildItemBid(request));
                } catch (UnsupportedEncodingException e) {
                    request.deliver(-999, "", null);
                    AppLog.error(tag, "Do modify account action: " + e.toString());
                }
                break;
            }

            case 24: {
                deliver(requestBuilder.buildToUserGet(request));
                break;
            }

            case 25: {
                deliver(requestBuilder.buildCommonGetAlt(request));
                break;
            }

            // Like and unlike share buildLikeRequest. On an encoding failure the stack trace is
            // printed, and the task gets no answer from this branch.
            case 26:
            case 27: {
                try {
                    deliver(requestBuilder.buildLikeRequest(request));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 28: {
                deliver(requestBuilder.buildDeviceInfoGet(request));
                break;
            }

            // The "goods" param read by the code 31 reply must already be on the task when the
            // builder takes it. From here on, the encoding-failure branches only log an error and
            // do not answer the task.
            case 31: {
                try {
                    deliver(requestBuilder.buildCreateItem(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper createItem faile:" + e.toString());
                }
                break;
            }

            case 32: {
                try {
                    deliver(requestBuilder.buildCreateItemLegacy(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper modifyItem faile:" + e.toString());
                }
                break;
            }

            case 33: {
                try {
                    deliver(requestBuilder.buildOnlineItem(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper onlineItem faile:" + e.toString());
                }
                break;
            }

            case 34: {
                try {
                    deliver(requestBuilder.buildOfflineItem(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper offlineItem faile:" + e.toString());
                }
                break;
            }

            case 35:
            case 99: {
                try {
                    deliver(requestBuilder.buildGetItem(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper getItem faile:" + e.toString());
                }
                break;
            }

            case 36: {
                try {
                    deliver(requestBuilder.buildFindSellingItems(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper findSellingItem faile:" + e.toString());
                }
                break;
            }

            // Item search is built as a common POST. The "needStored" param rides along to the
            // reply, where it decides whether results go to table 2.
            case 37: {
                try {
                    deliver(requestBuilder.buildCommonPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper findItem faile:" + e.toString());
                }
                break;
            }

            case 38: {
                try {
                    deliver(requestBuilder.buildUploadImage(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper upload faile:" + e.toString());
                }
                break;
            }

            case 39: {
                try {
                    deliver(requestBuilder.buildCreateComment(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper create comment faile:" + e.toString());
                }
                break;
            }

            case 40: {
                try {
                    deliver(requestBuilder.buildRemoveComment(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove comment faile:" + e.toString());
                }
                break;
            }

            case 41: {
                try {
                    deliver(requestBuilder.buildFindComments(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper find comments faile:" + e.toString());
                }
                break;
            }

            case 42: {
                try {
                    deliver(requestBuilder.buildCreateItemFavorite(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper create item favorite faile:" + e.toString());
                }
                break;
            }

            case 43: {
                try {
                    deliver(requestBuilder.buildRemoveItemFavorite(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 44: {
                try {
                    deliver(requestBuilder.buildFindItemFavorite(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper find item favorite faile:" + e.toString());
                }
                break;
            }

            case 45: {
                try {
                    deliver(requestBuilder.buildCreateItemPic(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper create item pic faile:" + e.toString());
                }
                break;
            }

            case 46: {
                try {
                    deliver(requestBuilder.buildModifyItemPic(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper create item pic faile:" + e.toString());
                }
                break;
            }

            case 47: {
                try {
                    deliver(requestBuilder.buildModifyItemPics(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper create item pic faile:" + e.toString());
                }
                break;
            }

            case 48: {
                try {
                    deliver(requestBuilder.buildCreateItemPic(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper create item pic faile:" + e.toString());
                }
                break;
            }

            // Codes 49, 50 and 60 all go through buildTransactionPost, each with its own reply
            // parsing.
            case 49: {
                try {
                    deliver(requestBuilder.buildTransactionPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper find buyer items faile:" + e.toString());
                }
                break;
            }

            case 50: {
                try {
                    deliver(requestBuilder.buildTransactionPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper find selled items faile:" + e.toString());
                }
                break;
            }

            // Reply codes 51 and 52 reuse the generic GET builders that codes 12 and 25 use.
            case 51: {
                deliver(requestBuilder.buildCommonGet(request));
                break;
            }

            case 52: {
                deliver(requestBuilder.buildCommonGetAlt(request));
                break;
            }

            case 53: {
                deliver(requestBuilder.buildUmtkGet(request));
                break;
            }

            case 54: {
                deliver(requestBuilder.buildItemGet(request));
                break;
            }

            case 55: {
                deliver(requestBuilder.buildLinkUserGet(request));
                break;
            }

            case 56: {
                try {
                    deliver(requestBuilder.buildItemIdListPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 57: {
                deliver(requestBuilder.buildUserIdsGet(request));
                break;
            }

            case 58: {
                deliver(requestBuilder.buildLabelGet(request));
                break;
            }

            case 59: {
                try {
                    deliver(requestBuilder.buildModifyItemStock(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper modifyItem faile:" + e.toString());
                }
                break;
            }

            case 60: {
                try {
                    deliver(requestBuilder.buildTransactionPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper modifyItem faile:" + e.toString());
                }
                break;
            }

            case 61: {
                try {
                    deliver(requestBuilder.buildTransactionPayment(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove comment faile:" + e.toString());
                }
                break;
            }

            case 62: {
                try {
                    deliver(requestBuilder.buildTransactionOrder(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove comment faile:" + e.toString());
                }
                break;
            }

            case 63: {
                try {
                    deliver(requestBuilder.buildTransactionOrderCopy(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove comment faile:" + e.toString());
                }
                break;
            }

            case 64: {
                try {
                    deliver(requestBuilder.buildShareItem(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper modifyItem faile:" + e.toString());
                }
                break;
            }

            case 65: {
                try {
                    deliver(requestBuilder.buildTransactionPayload(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper find selled items faile:" + e.toString());
                }
                break;
            }

            // This block runs for code 70 only.
            case 70: {
                try {
                    deliver(requestBuilder.buildResellItem(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper findItem faile:" + e.toString());
                }
                break;
            }

            // Create post. The "post" param set by the caller must survive into the built request,
            // because the code 66 reply reads the Goods back from it to set its id.
            case 66: {
                try {
                    // The builder tags the request for the upload modules' own registry, which
                    // this manager can't reach; the network module of its registry sends it.
                    NetworkRequest post = requestBuilder.buildCreatePostAbity(request);
                    post.setTag("abity_network");
                    deliver(post);
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper createPost faile:" + e.toString());
                }
                break;
            }

            case 67: {
                deliver(requestBuilder.buildOptionalLinkGet(request));
                break;
            }

            case 68:
            case 98: {
                try {
                    deliver(requestBuilder.buildGetPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper getPost faile:" + e.toString());
                }
                break;
            }

            case 69: {
                try {
                    deliver(requestBuilder.buildFindUserNews(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper findItem faile:" + e.toString());
                }
                break;
            }

            case 71: {
                try {
                    deliver(requestBuilder.buildDeletePost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper deletePost faile:" + e.toString());
                }
                break;
            }

            case 72: {
                try {
                    deliver(requestBuilder.buildNotifyMessages(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper SystemMessage faile:" + e.toString());
                }
                break;
            }

            case 73: {
                try {
                    deliver(requestBuilder.buildOtherPosts(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper OtherPosts faile:" + e.toString());
                }
                break;
            }

            case 74: {
                deliver(requestBuilder.buildNicknameGet(request));
                break;
            }

            case 75: {
                try {
                    deliver(requestBuilder.buildFindLikes(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper find like users faile:" + e.toString());
                }
                break;
            }

            case 76: {
                deliver(requestBuilder.buildPlainGet(request));
                break;
            }

            case 77: {
                try {
                    deliver(requestBuilder.buildIdListSource(request));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 78: {
                try {
                    // Retagged as in case 66.
                    NetworkRequest post = requestBuilder.buildCreatePostUpload(request);
                    post.setTag("abity_network");
                    deliver(post);
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper modifyItem faile:" + e.toString());
                }
                break;
            }

            case 79: {
                try {
                    deliver(requestBuilder.buildGetItemJson(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper UNPASSITEM faile:" + e.toString());
                }
                break;
            }

            case 80: {
                try {
                    deliver(requestBuilder.buildGetPostByIds(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper UNPASSPOST faile:" + e.toString());
                }
                break;
            }

            case 81: {
                try {
                    deliver(requestBuilder.buildLinkUser(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper removeFollow faile:" + e.toString());
                }
                break;
            }

            case 82: {
                try {
                    deliver(requestBuilder.buildLinkUser(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper createFollows faile:" + e.toString());
                }
                break;
            }

            // Password login. The mobile and password are written back under their own keys with
            // the same values before the builder reads them. On an encoding failure only the stack
            // trace is printed.
            case 83: {
                request.putParam("param_mobile", (String) request.getParam("param_mobile"));
                request.putParam("password", (String) request.getParam("password"));
                try {
                    deliver(requestBuilder.buildLogin(request));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }

            // Checks the verification code without signing in. The reply, code 84, maps the result
            // onto 1, 2 or 4.
            case 84: {
                // verify user mobile
                request.putParam("param_mobile", (String) request.getParam("param_mobile"));
                request.putParam("param_verify", (String) request.getParam("param_verify"));
                deliver(requestBuilder.buildVerifyCodeCheck(request));
                break;
            }

            // Password reset needs the password, mobile and verification code. Its reply is
            // handled with registration (code 2) and updates the session account the same way.
            case 85: {
                request.putParam("password", (String) request.getParam("password"));
                request.putParam("param_mobile", (String) request.getParam("param_mobile"));
                request.putParam("param_verify", (String) request.getParam("param_verify"));
                try {
                    deliver(requestBuilder.buildResetPassword(request));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 86: {
                try {
                    deliver(requestBuilder.buildUploadStream(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper upload faile:" + e.toString());
                }
                break;
            }

            case 87: {
                try {
                    deliver(requestBuilder.buildFindTopics(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper findItem faile:" + e.toString());
                }
                break;
            }

            case 88: {
                try {
                    deliver(requestBuilder.buildCommonPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 89: {
                try {
                    deliver(requestBuilder.buildFetchUrlInfo(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 90: {
                try {
                    deliver(requestBuilder.buildRetweet(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper pushRecommend faile:" + e.toString());
                }
                break;
            }

            case 91: {
                try {
                    deliver(requestBuilder.buildFindPostRetweets(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper findItem faile:" + e.toString());
                }
                break;
            }

            case 92: {
                try {
                    deliver(requestBuilder.buildCommonPost(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper REQ_ACTION_USER_POINTS faile:" + e.toString());
                }
                break;
            }

            case 93: {
                try {
                    deliver(requestBuilder.buildPointsBill(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper getUserPointsBill faile:" + e.toString());
                }
                break;
            }

            case 94: {
                try {
                    deliver(requestBuilder.buildUserFans(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper REQ_ACTION_FANS_LIST faile:" + e.toString());
                }
                break;
            }

            case 95: {
                try {
                    deliver(requestBuilder.buildThirdLogin(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper REQ_ACTION_THIRD_LOGIN faile:" + e.toString());
                }
                break;
            }

            case 96: {
                try {
                    deliver(requestBuilder.buildThirdRegist(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper REQ_ACTION_THIRD_REGIST faile:" + e.toString());
                }
                break;
            }

            case 97: {
                try {
                    deliver(requestBuilder.buildFollowUser(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 100: {
                try {
                    deliver(requestBuilder.buildFindOtherPostOrders(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 101:
            case 102: {
                try {
                    deliver(requestBuilder.buildFindPostOrders(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 103: {
                try {
                    deliver(requestBuilder.buildRemoveById(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 104:
            case 105: {
                try {
                    deliver(requestBuilder.buildPostOrderById(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper remove item favorite faile:" + e.toString());
                }
                break;
            }

            case 106: {
                try {
                    deliver(requestBuilder.buildCreateOrder(request));
                } catch (UnsupportedEncodingException e) {
                    AppLog.error(tag, "Wrapper REQ_ACTION_POST_ORDER faile:" + e.toString());
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Only NetworkRequest replies carry the status code and params that handleResponse reads. Any
     * other NetworkTask, and null, is dropped with no delivery.
     */
    @Override
    public void onSuccess(NetworkTask request) {
        if (request == null || !(request instanceof NetworkRequest)) {
            return;
        }

        handleResponse((NetworkRequest)request);
    }

    /**
     * Called by the ResultParser from the constructor when a parsed reply needs login. It runs
     * during parsing, before the case that requested the parse delivers its result.
     */
    @Override
    public void onLoginRequired() {
        // Only the id is blanked and the token is kept. That is enough for getValidAccount to
        // return null and for code 15 to report -999. With no session account there is nothing to
        // blank.
        if (account != null) {
            account.setId("");
        }
    }

    /**
     * Start-up restore of the session. Tables 0 and 1 are loaded, and the first element of table 0
     * becomes the session account. If table 0 is empty, the in-memory account is left as it was
     * rather than set to null.
     */
    public void loadAccount() {
        int[] keys = {0, 1};
        accountStore.loadTables(keys);
        BaseDataElement[] elements = accountStore.getElements(0);
        if (elements != null && elements.length > 0) {
            // The cast holds because only Account objects are written to table 0 in this class:
            // login, registration, profile and third-party replies.
            account = (Account) elements[0];
        }
    }

    /**
     * A signed-in account needs both a non-empty id and a non-empty token. For example, after
     * onLoginRequired blanks the id, this returns null even though the token is still set. Returns
     * the shared session object itself, so changes a caller makes show up here too.
     */
    public Account getValidAccount() {
        if (account == null || TextUtils.isEmpty(account.getId()) ||
                TextUtils.isEmpty(account.getToken())) {
            return null;
        }

        return account;
    }
}
