package com.ad.report.common;

import androidx.annotation.NonNull;

import com.calteno.explore.StringDecoder;

public class NetworkReport {

    private Builder builder;


    public static NetworkReport.Builder newBuilder() {
        return new Builder();
    }


    public Network getNetwork() {
        return builder.network;
    }


    public double getAmount() {
        return builder.amount;
    }


    public String getLabel() {
        return builder.label;
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + getNetwork() +
                StringDecoder.decode("") + getLabel() +
                StringDecoder.decode("") + getAmount() + "}";
    }


    private NetworkReport(Builder builder) {
        this.builder = builder;
    }


    public static class Builder {

        private String label;
        private Network network;
        private double amount;

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }


        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }


        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public NetworkReport build() {
            return new NetworkReport(this);
        }

        private Builder() {

        }
    }
}
