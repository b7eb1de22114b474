/*
 * Stand-in for the PIN server's keys, not the real server's: the private half of the RSA key pair
 * whose public half is the app's Keys.RSA_PUBLIC_KEY (generated once for the stand-in), and the
 * stand-in's own triple-DES key that cipherText2 is made under.
 */
package standin.backend;

final class PinServerKeys {
    /** PKCS#8, base64. */
    static final String RSA_PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCK3W5IwGN3P+jUfORJ5rLJFUo+Uee5/TvAjWN4levIn3js"
            + "fGA/mpSr3rHugI0G2nPMh6JKsNei3zHeo6hNlhhleUmyCohWF9G2IhCzEuoC06Gk/HwiOG0XoxU+jSNBLJm9NiGXXU07hER/"
            + "99bGnZvUX3c5mP8nWsOC9iOLpZDg2iBLPwyjNK6Fo8Bong/jVfGJ2FaZeiOhsowM31mWrkEQsR1FpXYIfoUX0bIayInXS7rh"
            + "+Whjzmn6WiLvPJWtZDqjIJap3GzblOyaoPnIh5zHb0FiPc6T+CV1NMbdhn1EbU6M53BqgAuIZIRIHU93B/wSV8ERrEwOSmda"
            + "dg/oxQkhAgMBAAECggEAKNbaelbqacXH6cYZNYq9hdnXDeD0r4REMGrkmDAvOb98xsAFZm9Fzg4ecjAoSZ2xdLNnDWRY5rOR"
            + "bRLgioDcB+vVuqDSW8+Bg3kdRC0J2W74GReQQlgp7UuvEchcV+yQAk+LLYLpFdnec2wmJB9yFtFEtRHD6IUO/tL4vTciFp5g"
            + "/dpPcmTfHpW7BYqAZtJpbEEFMd4kIP5sDYkOmLkffUhUcUxItwbG8Mxr/lLxFswUV5XeUoU9/7172wo+FqdeG2UHimBkGURu"
            + "MYhox1SNaXwDbHmAEU2PavFoMsQzkzVCbJroIJ4f/DY10TvaPrkDZFBvUqvpIqKBLhvjbhG4yQKBgQC9bdI4MJ9APV1f7PEl"
            + "5+6MuP/8/N8LB18i+E5vOrTIpNoPnvAGtr+2yl9q/QEXDd+V/mnmTdoMDDUlmF3Fk6y9ICv9yzAWBGjHYbGSotD34EcZwipr"
            + "cZViwTmyX+JE6f8YOGOnwRNd4fuCRhMUOlgfStud4FjcLBQu3kM+3x9O8wKBgQC7qpBUPS9uLuvZ3XA3IjrlN/0EHbeStCph"
            + "nchM3NCjZZmPh2gGvrE0lKWrTpC1CqYXnHjFNWLJqXTEfBy4IKhCQ1hwmzNpi9sNQwxTyRDtIXkcVDjxIuU8GFszdmJWD1lI"
            + "0hfRHZY3g6KLsrJj5jrl+rrOtBywzKxGV/NcUJXUmwKBgDHq3Li951lQUmjS0YFBqxUeMycBo+0OFj3q3RBmkflFp8jyAyJh"
            + "ygdrMNXKshzXJRIrptBvt4PxO5ganKtSDPURo0YP4y4KH2pbDiYsDZEkYtgg2HjTx5/sdz3QEppCZ1yEj45HTMkyocpkmOZ9"
            + "sXcdjN3/nqr2WqM3ItVQirmNAoGABTwIspDSVdxxL66BhsgppGMfZ5H8oNbtp7Ni9uHh3+zhj6NTP3zqLHFI/bI/Tw1w/I+c"
            + "vsNycfWMED71/hzLFK4UNW/eyz7faUtJeLzPAA5C9otS20cB5d84DANtUsEy2Fkj2O1eV0YQrpzZZPfzBJ8tvr4/Xp8W3w9s"
            + "9lI5G6kCgYBjVXduy0ukcyKH7l87ocRCMXn1Ki/WRoRISeYNToc+eEmtMnNX7TQzgiuxFs0UXNDNEyvqf+2BcBZzfBuW45iu"
            + "pWmjK2Dzevf1V6cBNp3uyKD1g0aorJpMLAQTUnrOORYczI0VCCraTemXdYf1RseSPofRKeFpnaxymS0WVdEjBw==";

    /** Triple-DES, hex. */
    static final String WORKING_KEY = "592D3A95C29CE68438BEA02743546477BCE020240CA75FCE";

    private PinServerKeys() {
    }
}
