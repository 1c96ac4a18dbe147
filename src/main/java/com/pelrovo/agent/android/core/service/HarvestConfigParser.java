/*
 * Turns a collector-supplied JSON configuration into settings on a shared HarvestConfiguration and
 * keeps parts of it in the app's per-package preference file. The Context overload hands the
 * instance from HarvestConfigManager to the two-argument overload, so parsing changes that shared
 * object in place. It then writes the raw JSON only when the resulting data token is valid. During
 * parsing, applyDataToken and applySamplingStatus first store their own keys and then read them
 * back. As a result, a value missing from a later configuration falls back to the last stored one.
 */
package com.pelrovo.agent.android.core.service;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pelrovo.agent.android.PelroVoAgent;
import com.pelrovo.agent.android.core.utils.DeviceInfo2;
import com.pelrovo.agent.android.core.utils.SharedPreferencesUtils;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for parsing HarvestConfiguration JSON and saving it to permanent storage.
 */
@NBSInstrumented
public class HarvestConfigParser {

    /**
     * Stores a non-zero sampling status, then applies whatever is stored, with 1 as the default.
     * Because optInt yields 0 for a missing key, 0 means keep the previous value. Example: a
     * config with samplingStatus 3 stores 3, a later config without the key still yields 3, and
     * before anything is stored the result is 1.
     */
    private static void applySamplingStatus(HarvestConfiguration harvestConfiguration, int samplingStatus) {

        // Preference access here goes through PelroVoAgent.getContext(), not the Context given to
        // the public overload, so with no agent context getPackageName throws a
        // NullPointerException.
        if (samplingStatus != 0) {
            // value setted, store to SharedPrefrences
            SharedPreferencesUtils.putInt(PelroVoAgent.getContext(),
                    DeviceInfo2.getPreferenceFileName(PelroVoAgent.getContext().getPackageName()),
                    "samplingStatus",
                    samplingStatus);
        }
        // read the value from SharedPrefrences
        int status = SharedPreferencesUtils.getInt(PelroVoAgent.getContext(),
                DeviceInfo2.getPreferenceFileName(PelroVoAgent.getContext().getPackageName()),
                "samplingStatus",
                1);
        harvestConfiguration.setSamplingStatus(status);
    }

    /**
     * Stores a changed, non-empty token string, then takes the applied token from the stored copy,
     * so a configuration with an empty or missing token reuses the earlier one. Two ints are
     * applied only when the stored text is a two-element JSON array that DataToken accepts; every
     * other case applies {0, 0}.
     */
    private static void applyDataToken(HarvestConfiguration harvestConfiguration, String dataTokenJson) throws JSONException {

        // get the old datatoken
        String oldTokenJson = SharedPreferencesUtils.getString(PelroVoAgent.getContext(),
                DeviceInfo2.getPreferenceFileName(PelroVoAgent.getContext().getPackageName()),
                "data_token", "");
        if (!TextUtils.isEmpty(dataTokenJson) && !dataTokenJson.equals(oldTokenJson)) {
            // the datatoken is changed, save it to shared preferces
            SharedPreferencesUtils.putString(PelroVoAgent.getContext(),
                    DeviceInfo2.getPreferenceFileName(PelroVoAgent.getContext().getPackageName()),
                    "data_token", dataTokenJson);
        }
        // read the datatoken
        String jsonObject = SharedPreferencesUtils.getString(PelroVoAgent.getContext(),
                DeviceInfo2.getPreferenceFileName(PelroVoAgent.getContext().getPackageName()),
                "data_token", "");

        if (!TextUtils.isEmpty(jsonObject)) {
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(jsonObject);
            // Example: stored "[12,34]" gives a=12 and b=34, and applies {12, 34} if DataToken(12,
            // 34).isValid(). "[12]" or "[1,2,3]" fail this length check, and optInt turns a
            // non-numeric element into 0.
            if (jsonArray.length() == 2) {
                int a = jsonArray.optInt(0);
                int b = jsonArray.optInt(1);
                DataToken dataToken = new DataToken(a, b);
                if (dataToken.isValid()) {
                    harvestConfiguration.setData_token(new int[]{a, b});
                } else {
                    harvestConfiguration.setData_token(new int[2]);
                }
            } else {
                harvestConfiguration.setData_token(new int[2]);
            }
        } else {
            harvestConfiguration.setData_token(new int[2]);
        }

    }

    /**
     * 保存和解析HarvestConfiguration
     *
     * @param context         the context
     * @param jsonConfig      HarvestConfiguration JSON
     *
     * @return 返回HarvestConfiguration (null aware)
     * @throws JSONException the json exception
     */
    public static HarvestConfiguration saveAndParseHarvestConfiguration(Context context, String jsonConfig)
            throws JSONException {

        // Empty input returns null before the shared configuration is touched, so nothing is
        // parsed or stored.
        if (TextUtils.isEmpty(jsonConfig)) {
            AgentLogManager.getAgentLog().warning("  jsonObject  is null ");
            return null;
        } else {

            // The returned object is the manager's own instance with the new values applied, even
            // when the JSON is later not saved. The token and sampling-status preferences have
            // already been written by this point.
            HarvestConfiguration harvestConfig = saveAndParseHarvestConfiguration(jsonConfig,
                    HarvestConfigManager.getInstance()
                            .getHarvestConfiguration());

            // An invalid token still returns the parsed configuration, but the raw JSON is not
            // stored, so the previously stored configuration text is kept.
            if (harvestConfig == null || harvestConfig.getDataToken() == null || !harvestConfig.getDataToken()
                    .isValid()) {
                AgentLogManager.getAgentLog().error(" jsonObject is null or data token is not valid ," +
                        "will not save");
                return harvestConfig;
            }

            String sp = SharedPreferencesUtils.getString(context,
                    DeviceInfo2.getPreferenceFileName(context.getPackageName()),
                    "pelrovo_harvestConfiguration", "");

            // The raw JSON is written only when it differs from the stored text; identical text
            // just logs a warning.
            if (!sp.equals(jsonConfig)) {
                SharedPreferencesUtils.putString(context,
                        DeviceInfo2.getPreferenceFileName(context.getPackageName()),
                        "pelrovo_harvestConfiguration", jsonConfig);
            } else {
                AgentLogManager.getAgentLog().warning("  jsonObject  is exmpy ");
            }

            return harvestConfig;
        }
    }

    /**
     * Save and parse collection configuration received from the collector
     * and updates the passed HarvestConfiguration instance with the settings
     * contained therein.
     *
     * @param jsonConfig    the harvest reconfiguration
     * @param config HarvestConfiguration instance containing default values
     * @return the harvest configuration, or null if jsonConfig is empty
     * @throws JSONException the json exception
     */
    public static HarvestConfiguration saveAndParseHarvestConfiguration(String jsonConfig, HarvestConfiguration config)
            throws JSONException {

        if (TextUtils.isEmpty(jsonConfig)) {
            config = null;
        } else {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonConfig);
            // Missing top-level keys take org.json defaults (0, 0L, false or the empty string).
            // These values are applied unconditionally below, so an absent key overwrites the
            // earlier value with that default.
            int max_transaction_max_count = jsonObject.optInt("activity_trace_max_report_attempts");
            int max_activity_trace_count_per_harvest = jsonObject.optInt("activity_trace_max_size");
            String track_id = jsonObject.optString("at_capture");
            boolean collect_network_errors = jsonObject.optBoolean("collect_network_errors");
            String header_id = jsonObject.optString("cross_process_id");
            String data_token = jsonObject.optString("data_token");
            int report_max_transaction_age = jsonObject.optInt("report_max_transaction_age");
            int report_max_transaction_count = jsonObject.optInt("report_max_transaction_count");
            int response_body_limit = jsonObject.optInt("response_body_limit");
            long server_timestamp = jsonObject.optLong("server_timestamp");
            int samplingStatus = jsonObject.optInt("samplingStatus");
            // sm_value falls back to 40 when it is missing, unlike the other top-level integers,
            // which fall back to 0.
            int sm_sample_rate_value = jsonObject.optInt("sm_value", 40); //默认40
            boolean send_data_use_ssl = jsonObject.optBoolean("send_data_use_ssl");  //是否强制使用 https 上传数据
            JSONObject jsonObjectConfig = jsonObject.optJSONObject("settings");

            boolean blueswitch = jsonObject.optBoolean("close", false);
            config.setBlueware_switch(blueswitch);

            // With a settings object, any switch missing from it becomes false and numeric
            // thresholds take the listed defaults. Without one, only the numeric values are reset,
            // and every switch keeps its value in the shared configuration.
            if (jsonObjectConfig != null) {
                config.setHttp_header_switch(jsonObjectConfig.optBoolean("switch.http.header"));
                config.setWebview_switch(jsonObjectConfig.optBoolean("switch.webview"));
                double activity_trace_min_utilization = jsonObjectConfig.optDouble("threshold.activity",
                        0.4000000059604645);
                config.setActivity_trace_min_utilization(activity_trace_min_utilization);
                boolean collectCrashErrors = jsonObjectConfig.optBoolean("switch.crash");
                config.setCollect_crash_errors(collectCrashErrors);
                int intervalsServer = jsonObjectConfig.optInt("setting.intervals", 60);
                // setting.intervals is stored as activity_trace_max_report_attempts and can be
                // overridden below by the top-level key. Example: interval 30 plus top-level 5
                // gives 5, interval 30 alone gives 30, and no settings and no key gives 60.
                config.setActivity_trace_max_report_attempts(intervalsServer);
                config.setError_limit(jsonObjectConfig.optInt("threshold.http.batch.size", 50));
                config.setHttpThresholds(jsonObjectConfig.optInt("threshold.http", 100));
                config.setStack_trace_limit(jsonObjectConfig.optInt("threshold.http.stack.max", 10));
                config.setActivity_trace_switch(jsonObjectConfig.optBoolean("switch.activity"));
                config.setHttp_transaction_switch(jsonObjectConfig.optBoolean("switch.http"));
                config.setHttp_error_switch(jsonObjectConfig.optBoolean("switch.http.error"));

                config.setSwitch_http_params(jsonObjectConfig.optBoolean("switch.http.params"));
                //用户会话数据缓存最大发送数量和 会话周期
                int mobileSessionMax = jsonObjectConfig.optInt("threshold.userappsession.batch.max",0);
                // A fresh UserAppSessionConfig replaces the previous one on each parse; a missing
                // batch max gives 0 and a missing linger gives 60000.
                int mobileSessionInterval = jsonObjectConfig.optInt("threshold.userappsession.linger",1000*60);

                UserAppSessionConfig userAppSessionConfig = new UserAppSessionConfig();
                userAppSessionConfig.setInterval(mobileSessionInterval);
                userAppSessionConfig.setMax(mobileSessionMax);
                config.setUsdur(userAppSessionConfig);
                config.setAnrSwitch(jsonObjectConfig.optBoolean("switch.anr"));
                boolean ajaxSwitch = jsonObjectConfig.optBoolean("switch.ajax");
                config.setAjaxSwitch(ajaxSwitch);
                //流畅度
                boolean smSwitch = jsonObjectConfig.optBoolean("switch.frame");
                config.setSm_switch(smSwitch);
            } else {
                // Same numbers as the settings branch defaults, so thresholds match whether
                // settings is absent or only lacks these keys.
                config.setActivity_trace_min_utilization(0.4000000059604645);
                config.setActivity_trace_max_report_attempts(60);
                config.setError_limit(50);
                config.setStack_trace_limit(10);
                config.setHttpThresholds(100);
            }
            config.setSend_data_use_ssl(send_data_use_ssl);
            config.setSm_value(sm_sample_rate_value);
            // has() is checked because optInt would return 0 for a missing key and wipe out the
            // value taken from settings or the default of 60.
            if (jsonObject.has("activity_trace_max_report_attempts")) {
                config.setActivity_trace_max_report_attempts(max_transaction_max_count);
            }
            config.setActivity_trace_max_size(max_activity_trace_count_per_harvest);
            config.setAt_capture(track_id);
            config.setCollect_network_errors(collect_network_errors);
            config.setCross_process_id(header_id);
            config.setReport_max_transaction_age(report_max_transaction_age);
            config.setReport_max_transaction_count(report_max_transaction_count);
            config.setResponse_body_limit(response_body_limit);
            config.setServer_timestamp(server_timestamp);

            // The token is resolved here, before the Context overload checks its validity, so that
            // check sees the stored token when this JSON carries none.
            applyDataToken(config, data_token);
            applySamplingStatus(config, samplingStatus);
        }

        return config;
    }
}
