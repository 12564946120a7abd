/*
 * Adapts the dodsdk account and payment SDK and the TeaAgent analytics library to the game's
 * IThirdPlatform contract. initWithInstance must run first. It stores the activity in the static
 * mContext, which later calls use to post their work. It also registers init, login and pay
 * callbacks with DodSDKApi on the UI thread, and starts TeaAgent when a numeric app id is
 * configured. Game requests such as login, pay, logout, exit and DealMessage codes are forwarded
 * to the SDK on the UI thread. SDK results return to the game through PlatformInterface as JSON
 * objects or numeric codes.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.dodsdk.DodSDKApi;
import com.galrodex.dodsdk.api.DodSDKUser;
import com.galrodex.dodsdk.callback.DodInitCallback;
import com.galrodex.dodsdk.callback.DodLoginCallback;
import com.galrodex.dodsdk.callback.DodPayCallback;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {

	public ThirdPlatform()
	{
	}
	
    public String getChannelName() {
    	return "dodsdk";
    }
    
    @Override
    public void initThirdSdk() {

    }

    /**
     * Static, so it is shared by all instances; it is null until initWithInstance runs, so login,
     * pay, logout, exitGame and DealMessage case 16 depend on that call having happened first.
     */
    static Activity mContext;
    /**
     * Set only when TeaAgent.init succeeds; it gates the TeaAgent resume and pause calls so they
     * are skipped when no valid tea id was configured.
     */
    private boolean m_haveTeaSDK = false;
    
    @Override
    public void initWithInstance(Activity context, Bundle savedInstanceState) {
        DodSdkLogger.d("DodSdk", getChannelName() + "init");
    	mContext = context;
    	
    	try {
			// runOnUiThread runs the task at once when already on the UI thread and otherwise
			// posts it, so the SDK init below may finish after the TeaAgent setup that follows
			// this block.
			mContext.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			        // App id read from the game's SDK config and passed unchecked to
			        // DodSDKApi.init.
			        String sDodAppId = PlatformInterface.GetDodSdkCfg("DodAppId");
			        DodSDKApi.init(mContext, sDodAppId, false, new DodInitCallback() {
			            @Override
			            public void onInitSuccess() {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onInitSuccess");
			            }

			            @Override
			            public void onInitFailure(String error) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onInitFailure: " + error);
			            }
			        }, new DodLoginCallback() {
			            @Override
			            public void onLogout(Object extra) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onLogout");
                            // The game is told first; then the analytics user id is cleared so
                            // later events are not tied to the logged-out account.
                            PlatformInterface.PlatformToGameLogout();
							TeaAgent.setUserUniqueID(null);
			            }

			            @Override
			            public void onLoginSuccess(DodSDKUser user, Object extra) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onLoginSuccess");
                            JSONObject jo = new JSONObject();
                            try {
								// Only the session token is forwarded, as a one-key object; other
								// user fields stay inside the SDK.
								jo.put("token", user.getToken());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							PlatformInterface.onLoginSuccess(jo);
			            }

			            @Override
			            public void onLoginCancell(Object extra) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onLoginCancell");
                            JSONObject jo = new JSONObject();
                            try {
                                // Code -1 marks a user cancel; onLoginFail and a throwing login()
                                // call report through the same onLoginCancel path with -2.
                                jo.put("code", -1);
                                jo.put("msg", "取消登录");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PlatformInterface.onLoginCancel(jo);
			            }

			            @Override
			            public void onLoginFail(Object extra) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onLoginFail");
							JSONObject jo = new JSONObject();
                            try {
                                // A failure goes through onLoginCancel, not a separate failure
                                // callback, and is told apart from a cancel only by code -2.
                                jo.put("code", -2);
                                jo.put("msg", "登录失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PlatformInterface.onLoginCancel(jo);
			            }
			        }, new DodPayCallback() {
			            @Override
			            public void onPaySuccess(String extData) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onPaySuccess");
							try {
								// extData is parsed as JSON; if parsing throws, success is still
								// reported but with a null payload.
								JSONObject object_Pay = new JSONObject(extData);
								PlatformInterface.onPaySuccess(object_Pay);
							} catch (JSONException e) {
								e.printStackTrace();
								PlatformInterface.onPaySuccess(null);
							}
			            }

			            @Override
			            public void onPayCancel(String extData) {
			                DodSdkLogger.d("DodSdk", getChannelName() + "onPayCancel:" + extData);
			                // The SDK's extData is only logged; the game receives just -1, while a
			                // pay call that throws reports -2.
			                PlatformInterface.onPayCancel(-1);
			            }
			        });
			    }
			});
    	} catch (Exception e) {
       		// Catches failures of posting the runnable only; exceptions inside the SDK callbacks
       		// never reach this handler.
       		e.printStackTrace();
    	}
    	
    	// A missing or non-numeric DodTeaAppID makes parseInt throw, which is swallowed, leaving
    	// m_haveTeaSDK false and analytics off.
    	String sTeaID = PlatformInterface.GetDodSdkCfg("DodTeaAppID");
		try {
			int teaID = Integer.parseInt(sTeaID);
			TeaAgent.init(TeaConfigBuilder.create(mContext)
					.setAppName(PlatformInterface.GetDodSdkCfg("DodAppName"))
					.setChannel(PlatformInterface.GetDodSdkCfg("DodStaticsName"))
					.setAid(teaID)
					.createTeaConfig());
			m_haveTeaSDK = true;
		} catch (Exception e) {
		}
    }
    
    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }
    
    @Override
	public void onResume() {
		if(m_haveTeaSDK)
		{
			TeaAgent.onResume(mContext);
		}
    }
    
    @Override
    public void onPause() {
		if(m_haveTeaSDK)
		{
			TeaAgent.onPause(mContext);
		}
    }
    
    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
	public void GameToPlatformLogout() {
		DodSdkLogger.d("DodSdk", getChannelName() + "GameToPlatformLogout");
        // Only asks the SDK to log out; the game is notified later through the onLogout callback
        // registered in initWithInstance.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DodSDKApi.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    
    @Override
    public void onBackPressed() {
    }

	@Override
	public void DealMessage(int nType, String szMessage) {
		// Codes 1, 3, 5, 12 and 13 are accepted but do nothing here; unlisted codes fall to
		// default and are ignored.
		switch (nType) {
			case 1: {
			}
			break;

			case 3: {
			}
			break;

			case 5: {
			}
			break;
			case 11:
				// Records a registration event for the dodsdk method in the analytics library.
				EventUtils.setRegister("dodsdk", true);
				break;
			case 12:
				break;
			case 13:
				break;
			case 16:{
				DodSdkLogger.d("DodSdk", getChannelName() + "PDTExitGame");
                // Frees SDK resources on the UI thread; errors are printed and not reported to the
                // game.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DodSDKApi.freeAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
			}break;

			case 17:{
            	// szMessage is only logged here.
            	DodSdkLogger.d("DodSdk", "mPayUrl:"+szMessage);
			}break;

			case 18: {
				// Records a purchase event with only the count (1), the success flag and the final
				// 1 set; all descriptive fields are null.
				EventUtils.setPurchase(null, null, null, 1, null, null, true, 1);
			}
			break;

			default:
				break;
		}
	}

	@Override
	public int login() {
		DodSdkLogger.d("DodSdk", getChannelName() + "login");
        // The result arrives later through the login callbacks, so the returned 1 means only that
        // the request was posted.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DodSDKApi.login(mContext, "test");
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("code", -2);
                        jo.put("msg", "登录失败");
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    // A synchronous throw from DodSDKApi.login is reported like an SDK login
                    // failure, with code -2.
                    PlatformInterface.onLoginCancel(jo);
                }
            }
        });

		return 1;
	}

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

	@Override
    public int exitGame() {
    	DodSdkLogger.d("DodSdk", getChannelName() + "exitGame");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// Confirms exit to the game straight away without calling into DodSDKApi.
				PlatformInterface.OnPlatformExit(true);
            }
        });

        return 1;
    }

	@Override 
	public void doSdkPay(final String itemID, final String name, final String desc, final int count, final float fPrice, final String extData) {
        DodLog.d(DodLog.TAG, getChannelName() + "pay");
        mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    JSONObject object = new JSONObject();
                    // extData fills both app_order_id and extra_info.
                    object.put("app_order_id", extData);
                    object.put("product_id", itemID);
                    // Price is sent as a string built by float concatenation, so 6f becomes "6.0"
                    // and 0.99f becomes "0.99".
                    object.put("price", fPrice + "");
                    object.put("product_name", name);
                    object.put("product_number", count);
                    object.put("extra_info", extData);
					DodSDKApi.pay(mContext, object);
				} catch (Exception e) {
					e.printStackTrace();
					// Any throw while building or sending the order is reported as a pay cancel
					// with code -2, distinct from the user cancel code -1.
					PlatformInterface.onPayCancel(-2);
				}
			}
		});
	}

	@Override
	public void preventIndulge() {

	}
}
