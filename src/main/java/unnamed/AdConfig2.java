package unnamed;

/**
 * 广告配置类
 * 用于配置广告加载和展示的各种参数
 */
public class AdConfig2 {

    /**
     * 配置选项对象
     * 包含具体的广告配置信息
     */
    private AdConfig3 options;

    /**
     * 获取配置选项
     * @return 配置选项对象
     */
    public AdConfig3 getOptions() {
        return options;
    }

    /**
     * 私有构造函数，通过Builder模式创建实例
     * @param options 配置选项
     */
    private AdConfig2(AdConfig3 options) {
        this.options = options;
    }

    /**
     * AdConfig2的构建器类
     * 用于逐步构建广告配置
     */
    public static class Builder {
        /**
         * 内部使用的配置选项对象
         */
        private AdConfig3 options = null;

        /**
         * 构造函数
         * 初始化配置选项对象
         */
        public Builder() {
            options = new AdConfig3();
        }

        /**
         * 获取配置选项
         * @return 配置选项对象
         */
        private AdConfig3 getOptions() {
            return options;
        }

        /**
         * 构建最终的AdConfig2对象
         * @return 配置完成的AdConfig2对象
         */
        public AdConfig2 build() {
            return new AdConfig2(options);
        }

        /**
         * 将值写入配置选项的 delay
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setRetryCount(int value) {
            getOptions().setDelay(value);
            return this;
        }

        /**
         * 将值写入配置选项的 version
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setTimeoutMillis(int value) {
            getOptions().setVersion(value);
            return this;
        }

        /**
         * 将值写入配置选项的 timeout
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setPollInterval(int value) {
            getOptions().setTimeout(value);
            return this;
        }

        /**
         * 将值写入配置选项的 maxWidth
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setMaxRetries(int value) {
            getOptions().setMaxWidth(value);
            return this;
        }

        /**
         * 将值写入配置选项的 retryCount
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setBatchSize(int value) {
            getOptions().setRetryCount(value);
            return this;
        }

        /**
         * 将值写入配置选项的 minHeight
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setDelay(int value) {
            getOptions().setMinHeight(value);
            return this;
        }

        /**
         * 将值写入配置选项的 maxHeight
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setLimit(int value) {
            getOptions().setMaxHeight(value);
            return this;
        }

        /**
         * 将值写入配置选项的 format
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setThreshold(int value) {
            getOptions().setFormat(value);
            return this;
        }

        /**
         * 将值写入配置选项的 minWidth
         * @param value 设置值
         * @return 构建器实例，支持链式调用
         */
        public Builder setVersion(int value) {
            getOptions().setMinWidth(value);
            return this;
        }
    }
}
