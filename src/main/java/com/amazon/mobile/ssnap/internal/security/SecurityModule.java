/*
 * Supplies one certificate-validation service to the dependency graph. It builds the service from
 * three lazily created, cached parts: an X.509 certificate factory, a PKIX path validator, and
 * PKIX parameters whose trust anchors come from a trust store embedded here as gzip-compressed,
 * Base64-encoded BKS data. provideSecureContentValidator wires these suppliers to the metrics
 * helper, but no part is built until its supplier's first get(). Only the parameters supplier
 * reads the embedded store, through getKeyStore, and any failure on that path surfaces as a
 * RuntimeException at that first get().
 */
package com.amazon.mobile.ssnap.internal.security;

import android.util.Base64;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.io.Closeables;

import dagger.Provides;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertPathParameters;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.util.zip.GZIPInputStream;

import javax.inject.Singleton;

@dagger.Module
public class SecurityModule {
    /**
     * Standard JCA names: X.509 for parsing certificates, PKIX for validating chains, and BKS for
     * the format of the embedded store.
     */
    private static final String DEFAULT_CERTIFICATE_TYPE = "X.509";
    private static final String DEFAULT_CERT_PATH_VALIDATOR_ALGORITHM = "PKIX";
    private static final String BOUNCY_CASTLE_KEY_STORE_TYPE = "BKS";

    @Provides
    @Singleton
    public SecureContentValidator provideSecureContentValidator(SsnapMetricsHelper ssnapMetricsHelper) {
        // Each call makes new memoizing suppliers and calls no get() on them, so a bad trust store
        // or a missing algorithm does not stop provisioning and only shows up when a supplier is
        // first read.
        return new SecureContentValidator(getCertificateFactory(), getCertPathValidator(), getTrustedCertPathParameters(), ssnapMetricsHelper);
    }

    /**
     * Package-private, unlike the other two supplier builders; it returns a new memoized supplier
     * on each call, so the caching belongs to each returned supplier, not to the module.
     */
    Supplier<CertificateFactory> getCertificateFactory() {
        // Suppliers.memoize runs the delegate on the first get() and returns that same instance
        // afterwards; if the delegate throws, nothing is cached and the next get() tries again.
        return Suppliers.memoize(new Supplier<CertificateFactory>() {
            @Override
            public CertificateFactory get() {
                try {
                    // getInstance throws CertificateException when no installed provider supports
                    // the type.
                    return CertificateFactory.getInstance(DEFAULT_CERTIFICATE_TYPE);
                } catch (Exception exception) {
                    // Supplier.get() cannot declare checked exceptions, so the failure is rethrown
                    // unchecked with the cause kept.
                    throw new RuntimeException(exception);
                }
            }
        });
    }

    private Supplier<CertPathValidator> getCertPathValidator() {
        return Suppliers.memoize(new Supplier<CertPathValidator>() {
            @Override
            public CertPathValidator get() {
                try {
                    // Throws NoSuchAlgorithmException when PKIX is unavailable, which is wrapped
                    // below just as in the factory case.
                    return CertPathValidator.getInstance(DEFAULT_CERT_PATH_VALIDATOR_ALGORITHM);
                } catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            }
        });
    }

    /**
     * Builds the trust configuration that chains are checked against; after the first get(), every
     * get() returns the same PKIXParameters instance.
     */
    private Supplier<CertPathParameters> getTrustedCertPathParameters() {
        return Suppliers.memoize(new Supplier<CertPathParameters>() {
            // The return type is narrowed to PKIXParameters, which is legal because it is a
            // CertPathParameters subtype.
            @Override
            public PKIXParameters get() {
                try {
                    // Trust anchors are taken from the store's trusted certificate entries; the
                    // constructor throws when there are none, so an empty store fails here and not
                    // later during validation.
                    PKIXParameters pkixParams = new PKIXParameters(getKeyStore());

                    // Turns off CRL/OCSP revocation checking, so a chain is judged only against
                    // these anchors and the path rules, with no revocation data needed.
                    pkixParams.setRevocationEnabled(false);

                    return pkixParams;
                } catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            }
        });
    }

    /**
     * Rebuilds the trust store from the embedded string on every call; memoization means the
     * parameters supplier reaches it once. It declares Exception because decoding, decompressing
     * and loading each raise their own checked failures.
     */
    KeyStore getKeyStore() throws Exception {
        // Base64-encoded, gzip-compressed BKS trust store
        String keyStoreBase64Compressed =
            "H4sIAAAAAAAAAN1YB1BTW7dOgRA6gkoTDdL7CQFCsYCRjkiVLiUECC0QQpcqBERBuohIER" +
                "Hh0kSkihUEBI0UpUm7gCAgaKQj8oL+7+q9z5n/f/eff+bNOydnzux19uzZWev7vrXXAoFAY" +
                "BAItJch9Lzf9gQ4c/hMcPzjvkenp2/IDIFA9KFgEFiRNiXgy8qpS6Ddi95SVhFQAYGgn4F" +
                "o6BIQDenPh0LAEAgYBLDCGCXJOuQ1VjCYmR4ERGUhmQFGGNScDsYFMTdFcgBsuwM4F4MGER" +
                "9C8HZEcgF7di0MXEymWAKJ5Ofs6IlDigBCu0YmrgOmJEeiCx7n6Ywww2HdvAmeBFc8zk8aoe" +
                "uNlUWqASq706Bc8j+mmeKIAXgszg9hQiCQEBgckYR3wWMdSTiEhj/JjUDEk4IRMghteeAgN" +
                "yugQruRwLfLmpsVhUbKo2g/RRVFFev/y1uPBh/+2dFgehA0GswOotmZINFgMOg1i2qL5Ibh7" +
                "ysPeK/YJ8Wb3jl0vJOSh+DyklBtZw87suYRoIwdVHK4fe2sLSiyWs4qYjVuQwRDnsHzm2QnT" +
                "/hODsiwGhJW23UHaz/znamQqiXtnadsiU7yNQpkyrqrWaZf0D6zI5Kf5mN6fiiGtPepay6dm" +
                "+pYkrq1gJ4hBZOiNnPmDcin02QxNKxCdeY+ckNz9YkDhcsKIhXZpaA91jCajPOCUKRTbt2a" +
                "GY3l0T3nYlio6lVyb1FBtpEVWo8a056/45EoMnjtZVS3ppZ8pk/cKIRNFxNb6+nX5DznqFH" +
                "W0Wc2FifXdrhatCvPyswt78sDSbkW8wP+6g7csRBzlYsR9BAoDbKFJwB1gJ3mZAEuMHiHjh" +
                "6A0l7fYijAvmugo0EWBgjsjtno9tPtzbEHjZWC+wEp5fgb9V56OdQ9Kef/AmfornP1lW7FB" +
                "OJH1HjzXIXgBDbHju2Yt/YDSlEvBvg1ZPIcRtr43Aa7vckT8UIUrlEM5XeFu3TXD0m8frh+" +
                "tv314+bFVII8iZoSLdccfSKkXLIOEXbqfog555N9c81r7hmynqQ8yoEaaiu4MPYV8Vi532/M" +
                "1/xZvDTrktLLMtH38l9d3qfNNjl7fuTy9pIGOLBLrMQpFkVFw5d8KYGw0XZegXh1SpiWwM7B" +
                "tomXO0LDzzYTzQ1LIDPae7SOLW83h0qINpU4OqHFa2UkVznIzh0+xT3ldRI+wXNHhrAiedtu" +
                "dcCCz5Z/Qp2Xg2v1wfaG9wO3CZCLrqynRC18hxBfHusZJd4Rb6S5VuGXagBepQGQSnuCvqsB" +
                "F8wzr/9xE4eBBGbaNzRUup3vMRvABIPTHPryKB0UCqj8mWDsNG9/Yw5Mw8uRRjAkL8D9nSMc" +
                "3w3/4IUGQmGXvEhFQFFe6Q/yKgA/Df+dpQMADhjDtz3S8EEvFUUHOgx1AtH1/JaAPl1oyvr" +
                "1cUKo/u1QLX1sldOqDP8w3FewBzSLbc4W2/qo4m03d7SoI6q00AaRpWm3f3h7lsNrMmd8st" +
                "k+xumzjzMqv1NYzqcxvkAy3389qsIJ1hI1rOItUXVwU9b2X4Er+Se49i60qeK8uyaGArLPb" +
                "OV8JntZTEf97F2oGwjAQQDVi4KfmsP3lL9assyUezN/PTw5UYriYv5UelK8xIdJm+0j2opz" +
                "R+Zqurih5GnFUyhrCBI05w8yVGtRTedM6bDUui7IRSyOz0mYMtAbzuwru+jhoctpiirvn3og" +
                "/OUeU0Bf0X0OGiBQvwZEIw0MtbTH5gcgXpOuKLkcV2POHpzNDYBS9X7aMuTvRw31nwMECrA" +
                "CuH4A4vtmoWAG6AkQncSV4mcaEY9Yr82C+c88o5oUNcpUc872yPZvdrQOlHod8otSU8vyUD" +
                "mHKmo1JCdFcrs5aVqEnbQUuIuedoXPu4z+b2P+W+1wPywXXQaQGVJ82nJaeO8EPfrZgVBdE" +
                "KAFEQSNx6YWctclbkjBitLK+LLcHImbEwWvtg4EOdzCXG2tb6FNyYEsfUrPuZu5Mf9Mcr1" +
                "W+qtq8t79/ZewwjoHxoCw125qtKDK/zKo9JpANL0GLe9L/AhqT6YiOY+JfZoctG4j2pSA/l" +
                "k2WWingL/tfPn/XFxpWRTyP7MoZDeLQmhZlHaWKc/Mk8nRM9CLCja+upDQ6eFgzHX/lBfsS" +
                "xU8cYSXw71NlEVx4BEBEfM+/c61WOhTm2G92fb15IBBm9OTBrMwpVNd2WVHWZKlUvtgvA5l" +
                "6JPBsVHR5dbocdau67cMTALmMNfr6LqNVs3HX/fc0o19j37/PLzCNuOUTvbxCoS1V3zGoEK9" +
                "CR8mueqhJ31DbVDd3Ksp1SOcpk47etTQB4r0JZwKk5+dSU7SR0G61uJf5U82xY3gxCC+akN6" +
                "a4eGXqwJmiefZl+oiJ7I8xjU7G36aB/34Yi0Cnno+OgC0Xw+uLB8eORcVeOBl19GTysGUNj" +
                "Xgw65KxlriTnavM+lfLxhHnZOJIEgV9NKiZGV2mY15vDcsue/zx/eWqGWBUam7jBbLGdXN1" +
                "i8/22JNaD74+LyS3LxuPf7GnzBGH4V9Qwve4UrtyiuyoIjCt1hercpYjW1O+cVz3Kq99D50" +
                "7ewVw2Kts4uCTqHIOw9nWP3daLfO7EwS+5/C5aVHzqmv5Krusqtnr6UmwInbz7A3rZGLXSSM" +
                "BkbnngTpTYJwhdzqO2hrbxm7fkZXe0MZsMLhxl1x1ccD356KJtA9I602rFQ3fCXLzS0X/gg" +
                "7jR4yo/aFcXt8OHF/Nvh4uet4ZBmqhncbLtGhlGa20wvq9tswtgV3vPBO5xwvEcmykrCpTN" +
                "ZJWPPQZLY15H5yn/5FPEzRatYPhoAy/SWEJ1t1LRJpX7MpIvJX+gA3QVX6e3Iy2xBheM3+l" +
                "68W8kKUZsDQauusKXdt769Kn2JGFdy50uE3zbWN6gozooCTLByVHNZe0WvuL+LzMunZ3ab0" +
                "vZocx+r3Q6UJ07zbDIu56dJ2/Vc8o8NwCWzQIPrkELY8qDzjGS3mOc7GxTR7NTgmRf6rTOO" +
                "xdydn0s409I8imflTFNbHCyruiDGPDaxiU5W2NrymtHsLdE1kNgjO3M06WqHUcSklezJSWm" +
                "RxQUD+cCaPL73+naI1qHtA3H7n2Fm+5pEszV9zpYwo01/1woV2x7Xol6o6zpR2yku6j1Y1" +
                "KHarsHlsGZ0aV9FtRffPj6LoHepkoO45OjjnpDKCk5VsUwlun6BG5HYkmufphtrzu2tMuy4" +
                "c4hkr7xqPHdtU/rGnr4SGTE+zTuV1Ya+rI8std7gYZ2mnXe/emi80AgPM2A/RwwOsXpxVo+" +
                "t7FpJll/wuZrlroZ6BpZqkm19GyG+ILl4uXTjoavqMt8+p4N1eQ+O3pGodC3gpFpy8JpCA" +
                "f56vgurOc1XoEmFjJ8FaPmxZmzqQHceDgKbs33DdTdm6UaR7aVAiWK3Rx4V6j23a+ZefEzU" +
                "V87hzeYXN6u/kLz03D/q2EGqs3AbT6XhjnYuw6oi7mYv05mdFW5nz6Xbh0V002rHQNxDl" +
                "uF2i638Vd3d9oIcbRufGyFMYgytn9609Y5vMTp40qCF/HVNRdNXKE1fIT/pK+Xqw0tMKr9" +
                "/DErAvMtUsnn+1yrrb4sg8hf6ilIGkEj0v62vyH9apVQHRfo+D3o96VupHWlECvMe6I8PWL" +
                "7qtmYp6LBBigHLlUFkyL35mBDD6puvlBrBDxKHddoZuJUMlhfjhdqOzaNX7vGu67pVjfY3B" +
                "CgLOObe/BqtVDStd2ZKc2Jju2b/Jmko55qiitxmFcII5hnyKrL61kblgjbvZSNlhrc34lQs" +
                "1xtfl2zouAKZi+lBZwkXCo0fAWSXAk2XRrP5wqcpGzpvd7pnAZkwGZKPYn+88Fpui5V3k18" +
                "cN1VeS7wes1knUPq8hponzCajv+Zrexa/M5cB6VROqDBSJgxvyTjxt7YdNJsIHHdtZ8+JE" +
                "3pzXB0RgYhsiTQ4piYsmkRX4ZndXsr6t/QlhqcrVmHhPkt6uizcKqetmsOQCf6rKiWLirbW" +
                "SC7gaw0wFkcoCbFVvBNvKl1Pr9C5CUTwfxFO1K9pL7iyWvspxKfdNK0LLj6ZJUIRurkxKt" +
                "h7Lpax3DDbX/UJs/uFoICT2jw4z0SNJLWI7M7le8VG/fTS6Fmofvl7x3yI9wr1Y2v1B5u6t" +
                "5vptoG5XEURJuUZ1PU0tdGLtjbPrU1sHCr3rukvFW7lqWd4Ic2+nOht0zokVD7IruOTPegf" +
                "5NtNxCj4e1tYPYHYijpIUIR49yfFY4r6pjrhW0J7MLMYCaJTQYndWXhfckX9wMu9T16ZU8" +
                "mrLWmYQBfHRw2zGv1Xghyg3nrEiqLusEaOXLInf0KDFWp9viX5wacGmmuBX/KLrh+Ipuulca" +
                "zpO784eIa6c0XDZpv0BC1fdHmo6f3sTfrdFsbzP1OAG9j3nQJsZ3BEvCne1fsfJf2hb2GiY" +
                "+ba/98fEGZEfz8SwhBHCiQQPZCqgPL3CUhxrATtAAIoIf68BK261yIQEY7fq/0QnDPC3w+" +
                "HIHh7BiM1Acx3nh35Y3GMp6OfHwKFMPJ38sRjEUZEvJcjMfinvgGeRsc/dQ4UvzU9lJBIQP" +
                "kH3ZUANFLpj6bH/6c/+88EqFIYDpcIUcx1YCmd0VczfHvu/hHNA01S418lIBsW8ELa2URs5" +
                "VN5O/KC3eFZydJbJ+5eXm8wr7tTp3/36+VwBouFJcywi9M+R4oD682B0fXxp07wo2Zc87rPr" +
                "cxiRaelLvPnza8UpDxB6Q5gsO4m+j2XZ32MT3VfwIe2+azefctJGg610z/Tm/lwX2BB1fIN" +
                "EWrlgVRXnullGN1ScsMUaGpE9R7vDqRx+cji+MV59MWF5f4y6urHo5Uj/ikoXoED6p0kYV7" +
                "BtMG9X8skTdouv6bTnUrEascfwZ/v/KrdLBV+ujWjgu16Xzfmkavf5F54+PTxPL96FBPF7r" +
                "hCXGbCoumsyL7vAhRVDURV/vNGiRcMLgWjEYIBzELnCNgX2OXb0CojC8B8PyMtFK44OVe8C" +
                "yAIHAIYaEUzGxTCR7f38nQvH7ksMcnjKSXSvU+HRzqUVxYQ2S/kRiL5qMrJeRJcCbIBtAD70Q" +
                "IsiyV4yQX4fbPtrvRD8SJ6ccVPRhaaPgKMnzEqm5BKFBL1F45+U7w0YT3A3okywJcld3Tu7" +
                "VWZ5sDVouDDygstxflBnOVObJo+zq0zV1xkshjD7SvfdInjqOBSOJ/26MbGuVRrOB7BOnjMy" +
                "/sIq/fAO1iKOk/D+uMPY8MapeOZiI4XzvuUozrSF2/ESDBzEZKGWUZEIMM3L/Ke7NEIocfr" +
                "WZ52eB4e7c4MKRXhVrk3HDETg5PMSGgmj56N2n9ehqNrdPt2tKSX+CFW5pbpGT5R3onlPQSO" +
                "exlfZk7Qyw+/vG58Vrw2N7bXZqkoTFOdmFTH5sEG20Ip6vjWXxe72IKzZyUH5JwMWc2wXbWT" +
                "h6NumtXyHHezpZ7Qi1U2O2/fPStNLdvz5vYHrDvI6aEHC8n4WKGq4VRYUEOnoUW5aNF/AQF9" +
                "66/bFQAA";

        // Create and load key store
        byte[] keyStoreBase64 = Base64.decode(keyStoreBase64Compressed, Base64.DEFAULT);
        // Throws KeyStoreException when no installed provider supports BKS.
        KeyStore trustStore = KeyStore.getInstance(BOUNCY_CASTLE_KEY_STORE_TYPE);
        // The GZIPInputStream constructor reads the gzip header at once and throws IOException if
        // the decoded bytes are not gzip; because it runs before the try, there is then no stream
        // to close.
        GZIPInputStream is = new GZIPInputStream(new ByteArrayInputStream(keyStoreBase64));

        try {
            // Reads the decompressed BKS data with the given password; malformed data raises an
            // exception that propagates out of this method after the stream is closed.
            trustStore.load(is, "dontcare".toCharArray());
        } finally {
            // Swallows any IOException from closing, so it cannot replace an exception already
            // thrown by load.
            Closeables.closeQuietly(is);
        }

        // The store is fully loaded here; the caller uses only its trusted certificate entries.
        return trustStore;
    }
}
